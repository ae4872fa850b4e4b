/*
 * Callback contract delivering each StateChangeEvent to implementers through onStateChange.
 */
package app.playback.listeners;

import event.Listener;
import app.event.StateChangeEvent;

public interface StateChangeListener extends Listener {
    void onStateChange(StateChangeEvent e);
}
