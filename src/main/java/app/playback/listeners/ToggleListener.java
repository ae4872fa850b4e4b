/*
 * Callback contract delivering each ToggleEvent to implementers through onToggle.
 */
package app.playback.listeners;

import event.Listener;
import app.event.ToggleEvent;

public interface ToggleListener extends Listener {
    void onToggle(ToggleEvent e);
}
