/*
 * Carries no data beyond the Player passed to the base constructor.
 */
package app.event;

import player.Player;

public class BufferEvent extends PlayerEvent {
    public BufferEvent(Player session) {
        super(session);
    }
}
