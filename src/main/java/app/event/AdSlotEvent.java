package app.event;

import playback.AdSlot;
import player.Player;

/**
 * Carries one ad slot; a null slot is stored without complaint.
 */
public class AdSlotEvent extends PlayerEvent {

    private final AdSlot slot;

    public AdSlotEvent(Player player, AdSlot slot) {
        super(player);
        this.slot = slot;
    }
    
}
