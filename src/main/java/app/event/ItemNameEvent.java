/*
 * Player event pairing an ad client item with a name and a url. getItem and getName hand back the
 * constructor arguments unchanged, including null.
 */
package app.event;

import ads.AdClient;
import player.Player;

public class ItemNameEvent extends PlayerEvent {
    private final AdClient item;
    private final String name;
    private final String url;

    public ItemNameEvent(Player player, AdClient item, String name, String url) {
        super(player);
        this.item = item;
        this.name = name;
        this.url = url;
    }

    public AdClient getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

}
