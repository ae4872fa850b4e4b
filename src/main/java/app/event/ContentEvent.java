package app.event;

import media.Metadata;
import player.Player;

public class ContentEvent extends PlayerEvent {
    private final String url, mimeType;
    private final Metadata metadata;

    /**
     * Argument order is metadata, url, then mimeType. Only metadata has a getter.
     */
    public ContentEvent(Player session, Metadata metadata, String url, String mimeType) {
        super(session);

        this.metadata = metadata;
        this.url = url;
        this.mimeType = mimeType;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
