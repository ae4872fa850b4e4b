/*
 * Lets event and setup code ask for the player without holding a reference to it.
 */
package app.source;

import player.Player;

/**
 * Gives the player that events and setup info are reported for.
 */
public interface PlayerSource {
    Player getPlayer();
}
