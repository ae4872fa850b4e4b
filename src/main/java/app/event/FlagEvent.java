/*
 * Signals an on or off state for a Player; the constructor's state argument is what isEnabled
 * returns.
 */
package app.event;

import player.Player;

public class FlagEvent extends PlayerEvent {
    private final boolean enabled;

    public FlagEvent(Player session, boolean state) {
        super(session);
        this.enabled = state;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
