/*
 * Signals preparation and carries no data beyond the Player passed to the base class.
 */
package app.event;

import player.Player;

public class PrepareEvent extends PlayerEvent {
    public PrepareEvent(Player session) {
        super(session);
    }
}
