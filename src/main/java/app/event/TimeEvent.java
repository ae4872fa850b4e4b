package app.event;

import player.Player;

/**
 * Carries a single playback time as a double.
 */
public class TimeEvent extends PlayerEvent {
    private final double time;

    public TimeEvent(Player session, double time) {
        super(session);
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
