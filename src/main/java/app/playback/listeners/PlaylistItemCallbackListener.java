package app.playback.listeners;

/**
 * Hears the page's playlist-item callback. PlaylistItemCallbackController holds an empty one.
 */
public interface PlaylistItemCallbackListener {
}
