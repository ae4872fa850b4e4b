/*
 * Lists the six playback states that a Player reports through getState.
 */
package player;

public enum PlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE, ERROR;

    private PlayerState() {
    }
}
