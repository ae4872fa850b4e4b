/*
 * Callback interface whose one method, onSeeked, receives a SeekedEvent; extending Listener makes
 * it an Event.
 */
package app.playback.listeners;

import event.Listener;
import app.event.SeekedEvent;

public interface SeekedListener extends Listener {
    void onSeeked(SeekedEvent e);
}
