/*
 * Callback contract delivering each StateEvent to implementers through onState.
 */
package app.playback.listeners;

import event.Listener;
import app.event.StateEvent;

public interface StateListener extends Listener {
    void onState(StateEvent event);
}
