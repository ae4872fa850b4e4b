package app.event;

import player.Player;

/**
 * Base class for events; carries the player that raised the event.
 */
public class PlayerEvent {
    /**
     * Set once in the constructor. Every subclass passes its raising player here.
     */
    private final Player session;

    public PlayerEvent(Player session) {
        this.session = session;
    }

    public Player getSession() {
        return session;
    }
}
