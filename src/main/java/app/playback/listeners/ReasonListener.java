/*
 * Callback contract delivering each ReasonEvent to implementers through onReason.
 */
package app.playback.listeners;

import event.Listener;
import app.event.ReasonEvent;

public interface ReasonListener extends Listener {
    void onReason(ReasonEvent e);
}
