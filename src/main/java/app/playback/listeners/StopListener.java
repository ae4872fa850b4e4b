/*
 * Callback contract delivering each StopEvent to implementers through onStop.
 */
package app.playback.listeners;

import event.Listener;
import app.event.StopEvent;

public interface StopListener extends Listener {
    void onStop(StopEvent e);
}
