/*
 * Player event that attaches one MediaMetadata object as error detail, kept in a final field.
 */
package app.event;

import ads.model.MediaMetadata;
import player.Player;

public class ErrorDetailEvent extends PlayerEvent {

    private final MediaMetadata error;

    public ErrorDetailEvent(Player player, MediaMetadata error ) {
        super(player);
        this.error = error;
    }
    
}
