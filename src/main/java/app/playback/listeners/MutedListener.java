/*
 * Callback contract delivering each MutedEvent to implementers through onMuted.
 */
package app.playback.listeners;

import event.Listener;
import app.event.MutedEvent;

public interface MutedListener extends Listener {
    void onMuted(MutedEvent e);
}
