/*
 * Player event that records an ad client item together with its ad position, a title and a url.
 * getItem returns the item reference exactly as it was passed to the constructor, including null.
 */
package app.event;

import ads.AdClient;
import ads.AdPosition;
import player.Player;

public class ItemEvent extends PlayerEvent {

    private final AdPosition source;
    private final AdClient item;
    private final String title;
    private final String url;

    public ItemEvent(Player player, AdPosition source, AdClient item, String title, String url) {
        super(player);
        this.source = source;
        this.item = item;
        this.title = title;
        this.url = url;
    }

    public AdClient getItem() {
        return item;
    }
    
}
