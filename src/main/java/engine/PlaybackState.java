/*
 * Two getters: where playback is now, and its total length.
 */
package engine;

/**
 * The position and duration of what is playing, in milliseconds.
 */
public interface PlaybackState {
    long getPosition();

    long getDuration();
}
