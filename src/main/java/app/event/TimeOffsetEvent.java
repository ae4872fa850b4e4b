/*
 * Player event carrying a single double offset, kept in a final field.
 */
package app.event;

import player.Player;

public class TimeOffsetEvent extends PlayerEvent {

    private final double offset;

    public TimeOffsetEvent(Player player, double offset) {
        super(player);
        this.offset = offset;
    }
    
}
