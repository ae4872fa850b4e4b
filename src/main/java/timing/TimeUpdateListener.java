/*
 * A single-method callback that takes the position and the duration as doubles.
 */
package timing;

/**
 * Told the playback position and duration, in seconds, on each tick of a TickTimer.
 */
public interface TimeUpdateListener {
    void onTimeUpdate(double time, double duration);
}
