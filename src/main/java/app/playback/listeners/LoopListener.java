/*
 * Callback contract delivering each LoopEvent to implementers through onLoop.
 */
package app.playback.listeners;

import event.Listener;
import app.event.LoopEvent;

public interface LoopListener extends Listener {
    void onLoop(LoopEvent e);
}
