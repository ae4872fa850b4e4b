/*
 * Mutable holder that the time-event code fills with the native player and the player the events
 * are reported for.
 */
package app.admedia;

import com.google.android.exoplayer2.Player;

/**
 * The media a native provider plays, as AdProgressReporter reads it for its time events.
 */
public final class AdMediaState {
    /**
     * The native player; null while no media plays natively.
     */
    public Player media;

    /**
     * The player the time events are posted for.
     */
    public player.Player player;

    /**
     * Both getters read the native player afresh on each call; media must be set first or they
     * throw NullPointerException.
     */
    public long getPositionMillis() {
        return media.getCurrentPosition();
    }

    public long getDurationMillis() {
        return media.getDuration();
    }
}
