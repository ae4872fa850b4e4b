package app.event;

import player.Player;

/**
 * Single time value, stored as given with no range check.
 */
public class TimeEvent2 extends PlayerEvent {
    private final double time;
    
    public TimeEvent2(Player player, double time) {
        super(player);
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
