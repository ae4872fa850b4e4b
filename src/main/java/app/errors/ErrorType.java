package app.errors;

/**
 * The kind of a native provider's playback error, as the page's error trigger receives it by
 * name. The provider plays with ExoPlayer, and these are ExoPlaybackException's kinds.
 */
public enum ErrorType {
    /**
     * Loading or reading the media failed.
     */
    SOURCE,
    /**
     * A renderer failed, for example a decoder.
     */
    RENDERER,
    /**
     * An unexpected runtime error.
     */
    UNEXPECTED,
    /**
     * A remote component failed.
     */
    REMOTE
}
