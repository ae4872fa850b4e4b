/*
 * Player event carrying one integer index, stored without bounds checks and returned by getIndex.
 */
package app.event;

import player.Player;

public class IndexEvent extends PlayerEvent {

    private final int index;

    public IndexEvent(Player player, int index) {
        super(player);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
