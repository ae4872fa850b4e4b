/*
 * Reports whether looping is on for a Player; isLooping returns the constructor's value.
 */
package app.event;

import player.Player;

public class LoopEvent extends PlayerEvent {
    private final boolean looping;

    public LoopEvent(Player session, boolean looping) {
        super(session);
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }
}
