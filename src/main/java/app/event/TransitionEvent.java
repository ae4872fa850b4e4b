package app.event;

import event.AdSchedule;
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
    private final AdSchedule reason;
    private final PlayTrigger status;

    /**
     * Records a change from one PlayerState to another with an AdSchedule and a PlayTrigger. Only
     * the target state and the trigger have getters, declared above the fields.
     */
    public TransitionEvent(Player session, String id, PlayerState from, PlayerState to, String tag,
                           AdSchedule reason, PlayTrigger status) {
        super(session);

        this.id = id;
        this.from = from;
        this.to = to;
        this.tag = tag;
        this.reason = reason;
        this.status = status;

    }
}
