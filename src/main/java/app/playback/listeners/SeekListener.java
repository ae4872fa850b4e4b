/*
 * Callback contract delivering each SeekEvent to implementers through onSeek.
 */
package app.playback.listeners;

import event.Listener;
import app.event.SeekEvent;

public interface SeekListener extends Listener {
    void onSeek(SeekEvent event);
}
