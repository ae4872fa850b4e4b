/*
 * Signals a start and carries no data beyond the Player passed to the base class.
 */
package app.event;

import player.Player;

public class StartEvent extends PlayerEvent {
    public StartEvent(Player session) {
        super(session);
    }
}
