/*
 * Signals a stop and carries no data beyond the Player passed to the base class.
 */
package app.event;

import player.Player;

public class StopEvent extends PlayerEvent {
    public StopEvent(Player session) {
        super(session);
    }
}
