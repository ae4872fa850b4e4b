/*
 * Records a context string for a Player; the string has no getter.
 */
package app.event;

import player.Player;

public class ContextEvent extends PlayerEvent {
    private final String context;

    public ContextEvent(Player session, String context) {
        super(session);
        this.context = context;
    }
}
