/*
 * Callback contract delivering each TransitionEvent to implementers through onTransition.
 */
package app.playback.listeners;

import event.Listener;
import app.event.TransitionEvent;

public interface TransitionListener extends Listener {
    void onTransition(TransitionEvent e);
}
