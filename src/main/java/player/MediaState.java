/*
 * Lists the states that media can be in, starting with UNSET.
 */
package player;

public enum MediaState {
    UNSET,
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    ERROR,
    COMPLETE
}
