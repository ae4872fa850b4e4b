/*
 * Pairs a PlayerState with one of the four PlaybackState values. Both are stored as passed, and
 * neither has a getter.
 */
package app.event;

import player.Player;
import player.PlayerState;

public class StateEvent extends PlayerEvent {
    private final PlayerState info;

    private final PlaybackState state;

    public StateEvent(Player session, PlayerState info, PlaybackState state) {
        super(session);
        this.info = info;
        this.state = state;
    }
}
