/*
 * Stateless translation from the Cast SDK's MediaStatus to PlayerState, applied by
 * CastMediaCallback to every status update.
 */
package app.cast;

import com.google.android.gms.cast.MediaStatus;

import player.PlayerState;

/**
 * Maps the receiver's player state to the player's state.
 */
final class CastStatusMapper {

    /**
     * Loading counts as buffering. An idle receiver that finished its media is COMPLETE, one that
     * failed is ERROR, any other idle or unknown state is IDLE.
     */
    PlayerState map(MediaStatus status) {
        switch (status.getPlayerState()) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                return PlayerState.PLAYING;
            case MediaStatus.PLAYER_STATE_PAUSED:
                return PlayerState.PAUSED;
            case MediaStatus.PLAYER_STATE_BUFFERING:
            case MediaStatus.PLAYER_STATE_LOADING:
                return PlayerState.BUFFERING;
            case MediaStatus.PLAYER_STATE_IDLE:
                // An idle state alone is ambiguous, so the idle reason decides. Idle with a
                // cancelled or interrupted reason falls through to IDLE.
                if (status.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
                    return PlayerState.COMPLETE;
                }
                if (status.getIdleReason() == MediaStatus.IDLE_REASON_ERROR) {
                    return PlayerState.ERROR;
                }
                return PlayerState.IDLE;
            // Unlisted codes, such as PLAYER_STATE_UNKNOWN, map to IDLE, so the method never
            // returns null.
            default:
                return PlayerState.IDLE;
        }
    }
}
