package app.event;

import media.ItemSource;
import media.MediaItem;
import player.Player;

/**
 * Media item event with its source, title and url; of these, only the item has a getter.
 */
public class ItemEvent extends PlayerEvent {

    private final ItemSource source;
    private final MediaItem item;
    private final String title;
    private final String url;

    public ItemEvent(Player player, ItemSource source, MediaItem item, String title, String url) {
        super(player);
        this.source = source;
        this.item = item;
        this.title = title;
        this.url = url;
    }

    public MediaItem getItem() {
        return item;
    }
    
}
