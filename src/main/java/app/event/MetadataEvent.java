/*
 * Links AdClient metadata to an AdPosition track for a Player. The constructor takes the track
 * first, and only the metadata has a getter.
 */
package app.event;

import ads.AdClient;
import ads.AdPosition;
import player.Player;

public class MetadataEvent extends PlayerEvent {
    private final AdClient metadata;
    private final AdPosition track;

    public MetadataEvent(Player session, AdPosition track, AdClient metadata) {
        super(session);

        this.metadata = metadata;
        this.track = track;

    }

    public AdClient getMetadata() {
        return metadata;
    }
}
