/*
 * Player event pairing a name string with an integer index. Both are final, set once in the
 * constructor and returned unchanged by their getters.
 */
package app.event;

import player.Player;

public class NamedIndexEvent extends PlayerEvent {

    private final String name;
    private final int index;

    public NamedIndexEvent(Player player, String name, int index) {
        super(player);
        this.name = name;
        this.index = index;
        
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
    
}
