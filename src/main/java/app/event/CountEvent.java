/*
 * Player event carrying one integer count, stored unchecked and returned by getCount.
 */
package app.event;

import player.Player;

public class CountEvent extends PlayerEvent {

    private final int count;

    public CountEvent(Player player, int count) {
        super(player);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
    
}
