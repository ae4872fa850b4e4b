/*
 * Player event about a playlist item, carrying an enabled flag and an integer position alongside
 * it.
 */
package app.event;

import player.Player;
import player.model.PlaylistItem;

public class TrackEvent extends PlayerEvent {

    private final boolean enabled;
    private final PlaylistItem source;
    private final int position;

    /**
     * The arguments come in the order item, flag, position. Only the item has a getter, so the
     * flag and position are readable only within this class.
     */
    public TrackEvent(Player player, PlaylistItem source, boolean enabled, int position) {
        super(player);
        this.enabled = enabled;
        this.source = source;
        this.position = position;
    }

    /**
     * The item the event is about.
     */
    public PlaylistItem getSource() {
        return source;
    }
}
