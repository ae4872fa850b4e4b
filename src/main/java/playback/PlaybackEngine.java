/*
 * An interface with one hook that takes a data source factory and returns the factory to use in
 * its place.
 */
package playback;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The app's playback engine, handed to UrlTrack.createMediaSource: it may wrap the HTTP data
 * source factory of a track, for example with a cache, before the media source is built on it.
 */
public interface PlaybackEngine {
    DataSource.Factory wrapDataSourceFactory(DataSource.Factory factory);
}
