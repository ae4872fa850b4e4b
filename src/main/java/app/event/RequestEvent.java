/*
 * Pairs a PlayerState with an InteractionReason for a Player. The constructor takes the state
 * first, and neither value has a getter.
 */
package app.event;

import player.InteractionReason;
import player.Player;
import player.PlayerState;

public class RequestEvent extends PlayerEvent {
    private final InteractionReason target;
    private final PlayerState info;

    public RequestEvent(Player session, PlayerState info, InteractionReason target) {
        super(session);

        this.info = info;
        this.target = target;
    }
}
