/*
 * Lists the four coarse playback states that StateEvent carries to listeners.
 */
package app.event;

public enum PlaybackState {
    LOADING,
    COMPLETE,
    STALLED,
    ERROR
}
