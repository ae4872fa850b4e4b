/*
 * Immutable event whose one double, NaN or negative included, comes back unchanged from getTime;
 * PlayerEvent keeps the player.
 */
package app.event;

import player.Player;

/**
 * Single time value, stored as given with no range check.
 */
public class SeekedEvent extends PlayerEvent {
    private final double time;
    
    public SeekedEvent(Player player, double time) {
        super(player);
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
