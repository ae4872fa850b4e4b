/*
 * Callback contract delivering each ScaleEvent to implementers through onScale.
 */
package app.playback.listeners;

import event.Listener;
import app.event.ScaleEvent;

public interface ScaleListener extends Listener {
    void onScale(ScaleEvent e);
}
