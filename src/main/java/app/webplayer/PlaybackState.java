/*
 * Playback states reported to the page by lower-case name, e.g. BUFFERING becomes "buffering".
 */
package app.webplayer;

import java.util.Locale;

public enum PlaybackState {
    PLAYING,
    PAUSED,
    LOADING,
    BUFFERING,
    READY,
    COMPLETE;

    @Override
    public final String toString() {
        // Locale.US keeps the lower-casing the same whatever the device locale.
        return super.toString().toLowerCase(Locale.US);
    }
}
