/*
 * Records a change between two PlayerState values, together with an id, a tag and a ViewReason.
 * Only the reason has a getter; from, to, id and tag have none.
 */
package app.event;

import player.Player;
import player.PlayerState;

public class ReasonEvent extends PlayerEvent {
    private final String id;
    private final PlayerState from;
    private final PlayerState to;
    private final String tag;
    private final ViewReason reason;

    public ReasonEvent(Player session, String id, PlayerState from, PlayerState to, String tag, ViewReason reason) {
        super(session);

        this.id = id;
        this.from = from;
        this.to = to;
        this.tag = tag;
        this.reason = reason;

    }

    public ViewReason getReason() {
        return reason;
    }
}
