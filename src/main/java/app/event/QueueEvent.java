package app.event;

import captions.QueueItem;
import java.util.List;
import player.Player;

public class QueueEvent extends PlayerEvent {
    private List<QueueItem> items;

    /**
     * Keeps the caller's list reference, so later changes to it show here.
     */
    public QueueEvent(Player session, List<QueueItem> items) {
        super(session);
        this.items = items;
    }
}
