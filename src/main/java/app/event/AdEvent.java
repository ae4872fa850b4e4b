/*
 * Wraps an ad notification from a Player. The constructor stores the AdClient metadata, ad id and
 * ad URL, but only the metadata has a getter.
 */
package app.event;

import ads.AdClient;
import player.Player;

public class AdEvent extends PlayerEvent {
    private final String adId;
    private final String adUrl;
    private final AdClient metadata;

    public AdEvent(Player session, AdClient metadata, String adId, String adUrl) {
        super(session);

        this.metadata = metadata;
        this.adId = adId;
        this.adUrl = adUrl;
    }

    public AdClient getMetadata() {
        return metadata;
    }
}
