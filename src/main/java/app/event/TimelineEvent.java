/*
 * Pairs a PlayerState with a PlaylistReason, stored as timeline, for a Player; neither value has a
 * getter.
 */
package app.event;

import player.Player;
import player.PlayerState;
import player.PlaylistReason;

public class TimelineEvent extends PlayerEvent {
    private final PlayerState info;
    private final PlaylistReason timeline;

    public TimelineEvent(Player session, PlayerState info, PlaylistReason timeline) {
        super(session);
        this.info = info;
        this.timeline = timeline;
    }
}
