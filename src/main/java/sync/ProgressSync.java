/*
 * Takes the dispatchers of setup, playback, playlist and ad events at construction, and has no
 * fields or methods of its own.
 */
package sync;

import app.events2.AdEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.SetupEventDispatcher;

/**
 * Keeps the controls' progress in step with playback.
 */
public final class ProgressSync {

    public ProgressSync(SetupEventDispatcher setupEvents, PlaybackEventDispatcher playbackEvents, PlaylistEventDispatcher playlistEvents, AdEventDispatcher adEvents) {
    }
}
