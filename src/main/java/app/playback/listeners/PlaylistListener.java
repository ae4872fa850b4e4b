/*
 * Callback contract delivering each PlaylistEvent to implementers through onPlaylist.
 */
package app.playback.listeners;

import event.Listener;
import app.event.PlaylistEvent;

public interface PlaylistListener extends Listener {
    void onPlaylist(PlaylistEvent e);
}
