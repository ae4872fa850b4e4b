/*
 * Error event built from a message alone. Both constructors pass null as the third ErrorEvent
 * argument, and the one-argument form passes -1 as the severity.
 */
package app.event;

import player.Player;

public class MetadataTagEvent extends ErrorEvent {

    public MetadataTagEvent(Player player, String message ) {
        super(player, message, null, -1);
    }

    public MetadataTagEvent(Player player, String message, int severity) {
        super(player, message, null, severity);
    }
    
}
