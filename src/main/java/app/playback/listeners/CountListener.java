/*
 * Callback contract delivering each CountEvent to implementers through onCount.
 */
package app.playback.listeners;

import app.event.CountEvent;
import event.Listener;

public interface CountListener extends Listener {
    void onCount(CountEvent e);
}
