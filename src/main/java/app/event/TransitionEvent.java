package app.event;

import player.Player;
import player.PlayerState;

public class TransitionEvent extends PlayerEvent {
    public PlayTrigger getStatus() {
        return status;
    }

    public PlayerState getTo() {
        return to;
    }

    private final String id;
    private final PlayerState from;
    private final PlayerState to;
    private final String tag;
    private final ChangeReason reason;
    private final PlayTrigger status;

    /**
     * Records a change from one PlayerState to another with a ChangeReason and a PlayTrigger. Only
     * the target state and the trigger have getters, declared above the fields.
     */
    public TransitionEvent(Player session, String id, PlayerState from, PlayerState to, String tag,
                           ChangeReason reason, PlayTrigger status) {
        super(session);

        this.id = id;
        this.from = from;
        this.to = to;
        this.tag = tag;
        this.reason = reason;
        this.status = status;

    }
}
