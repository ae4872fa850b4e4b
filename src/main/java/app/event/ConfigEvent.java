/*
 * Player event carrying a PlayerState as its configuration, stored in a final field.
 */
package app.event;

import player.Player;
import player.PlayerState;

public class ConfigEvent extends PlayerEvent {
    private final PlayerState config;

    public ConfigEvent(Player player, PlayerState config) {
        super(player);
        this.config = config;
    }
    
}
