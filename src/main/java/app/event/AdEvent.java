package app.event;

import media.Metadata;
import player.Player;

public class AdEvent extends PlayerEvent {
    private final String adId;
    private final String adUrl;
    private final Metadata metadata;

    /**
     * Argument order is metadata, ad id, then ad url. Only metadata has a getter.
     */
    public AdEvent(Player session, Metadata metadata, String adId, String adUrl) {
        super(session);

        this.metadata = metadata;
        this.adId = adId;
        this.adUrl = adUrl;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
