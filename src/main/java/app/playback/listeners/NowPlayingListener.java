/*
 * Callback contract delivering each NowPlayingEvent to implementers through onNowPlaying.
 */
package app.playback.listeners;

import event.Listener;
import app.event.NowPlayingEvent;

public interface NowPlayingListener extends Listener {
    void onNowPlaying(NowPlayingEvent event);
}
