package app.playback.listeners;

import event.Listener;
import event.PlaylistEvent;

public interface PlaylistListener extends Listener {
    void onPlaylist(PlaylistEvent e);
}
