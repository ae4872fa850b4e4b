/*
 * Reports a Player's muted state; isMuted returns the value given to the constructor.
 */
package app.event;

import player.Player;

public class MutedEvent extends PlayerEvent {
    private final boolean muted;

    public MutedEvent(Player session, boolean muted) {
        super(session);
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
