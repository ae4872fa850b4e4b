/*
 * Callback contract delivering each AttemptEvent to implementers through onAttempt.
 */
package app.playback.listeners;

import app.event.AttemptEvent;
import event.Listener;

public interface AttemptListener extends Listener {
    void onAttempt(AttemptEvent event);
}
