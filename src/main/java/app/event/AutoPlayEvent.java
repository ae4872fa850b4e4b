/*
 * Player event carrying an autoplay flag, fixed at construction and read back through isAutoPlay.
 */
package app.event;

import player.Player;

public class AutoPlayEvent extends PlayerEvent {

    private final boolean autoPlay;

    public AutoPlayEvent(Player player, boolean autoPlay) {
        super(player);
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
    
}
