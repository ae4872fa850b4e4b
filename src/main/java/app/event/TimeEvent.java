package app.event;

import player.Player;

/**
 * Carries a single playback rate as a double.
 */
public class TimeEvent extends PlayerEvent {
    private final double playbackRate;

    public TimeEvent(Player session, double playbackRate) {
        super(session);
        this.playbackRate = playbackRate;
    }

    public double getPlaybackRate() {
        return playbackRate;
    }
}
