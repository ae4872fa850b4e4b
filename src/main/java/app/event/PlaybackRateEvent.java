package app.event;

import player.Player;

/**
 * Carries a single playback rate as a double.
 */
public class PlaybackRateEvent extends PlayerEvent {
    private final double playbackRate;

    public PlaybackRateEvent(Player session, double playbackRate) {
        super(session);
        this.playbackRate = playbackRate;
    }

    public double getPlaybackRate() {
        return playbackRate;
    }
}
