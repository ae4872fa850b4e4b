/*
 * Player event carrying one on/off flag, fixed at construction and read through isEnabled.
 */
package app.event;

import player.Player;

public class ToggleEvent extends PlayerEvent {

    private final boolean enabled;

    public ToggleEvent(Player player, boolean enabled) {
        super(player);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
