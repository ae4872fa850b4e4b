/*
 * Has one method: schedule returns the ExoPlayer PlayerMessage that will carry the cue point to
 * the callback.
 */
package scheduling;

import com.google.android.exoplayer2.PlayerMessage;

import cue.CuePoint;

import java.util.function.Consumer;

/**
 * Schedules a message that hands a cue point to a callback when playback reaches a position.
 */
public interface MessageScheduler {
    PlayerMessage schedule(int positionMs, CuePoint cuePoint, Consumer<CuePoint> callback);
}
