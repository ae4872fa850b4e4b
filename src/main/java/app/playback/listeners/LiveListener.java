/*
 * Callback contract delivering each LiveEvent to implementers through onLive.
 */
package app.playback.listeners;

import event.Listener;
import app.event.LiveEvent;

public interface LiveListener extends Listener {
    void onLive(LiveEvent e);
}
