/*
 * Player event that wraps a single cue point, held in a final field.
 */
package app.event;

import cue.CuePoint;
import player.Player;

public class AdSlotEvent extends PlayerEvent {

    private final CuePoint slot;

    public AdSlotEvent(Player player, CuePoint slot) {
        super(player);
        this.slot = slot;
    }
    
}
