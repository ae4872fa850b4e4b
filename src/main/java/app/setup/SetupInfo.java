/*
 * An event that carries the player it belongs to and the media item config the setup script is
 * built from. The item is fixed when the event is constructed.
 */
package app.setup;

import app.config.MediaItemConfig;
import app.event.PlayerEvent;

import player.Player;

/**
 * Posted natively for SETUP, before the setup script goes to the web player.
 */
public class SetupInfo extends PlayerEvent {
    /**
     * The item the setup script is built from.
     */
    private final MediaItemConfig item;

    public SetupInfo(Player player, MediaItemConfig item) {
        super(player);
        this.item = item;
    }
}
