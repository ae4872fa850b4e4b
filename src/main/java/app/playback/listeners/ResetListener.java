/*
 * Callback contract delivering each ResetEvent to implementers through onReset.
 */
package app.playback.listeners;

import event.Listener;
import app.event.ResetEvent;

public interface ResetListener extends Listener {
    void onReset(ResetEvent e);
}
