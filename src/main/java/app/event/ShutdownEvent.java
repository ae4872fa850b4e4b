/*
 * Signals a shutdown and carries no data beyond the Player passed to the base class.
 */
package app.event;

import player.Player;

public class ShutdownEvent extends PlayerEvent {
    public ShutdownEvent(Player session) {
        super(session);
    }
}
