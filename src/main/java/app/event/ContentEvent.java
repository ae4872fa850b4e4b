/*
 * Describes content from a Player by AdClient metadata, URL and MIME type; only the metadata can
 * be read back, as the URL and MIME type have no getter.
 */
package app.event;

import ads.AdClient;
import player.Player;

public class ContentEvent extends PlayerEvent {
    private final String url, mimeType;
    private final AdClient metadata;

    public ContentEvent(Player session, AdClient metadata, String url, String mimeType) {
        super(session);

        this.metadata = metadata;
        this.url = url;
        this.mimeType = mimeType;
    }

    public AdClient getMetadata() {
        return metadata;
    }
}
