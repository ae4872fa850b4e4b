/*
 * Payload-free player event that carries only the player handed to PlayerEvent.
 */
package app.event;

import player.Player;

public class ResetEvent extends PlayerEvent {

    public ResetEvent(Player player) {
        super(player);
    }
    
}
