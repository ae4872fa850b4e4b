/*
 * Callback contract delivering each StartEvent to implementers through onStart.
 */
package app.playback.listeners;

import event.Listener;
import app.event.StartEvent;

public interface StartListener extends Listener {
    void onStart(StartEvent event);
}
