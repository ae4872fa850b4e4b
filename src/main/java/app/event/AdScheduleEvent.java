/*
 * Event holding an AdClient, its list of AdBreak entries and a label, all fixed at construction,
 * with the player handed on to PlayerEvent.
 */
package app.event;

import java.util.List;
import ads.AdBreak;
import ads.AdClient;
import player.Player;

/**
 * Tracks for a media item plus a label; the list is kept by reference and only the item has a
 * getter.
 */
public class AdScheduleEvent extends PlayerEvent {

    private final AdClient item;
    private final List<AdBreak> tracks;
    private final String label;
    

    /**
     * No argument is checked, so a null item comes back as null from getItem.
     */
    public AdScheduleEvent(Player player, AdClient item, List<AdBreak> tracks, String label) {
        super(player);
        this.item = item;
        this.tracks = tracks;
        this.label = label;
    }

    public AdClient getItem() {
        return item;
    }

    
}
