/*
 * Links an AdPosition track with AdClient metadata for a Player. The constructor takes the track
 * first, and only the metadata has a getter.
 */
package app.event;

import ads.AdClient;
import ads.AdPosition;
import player.Player;

public class SourceEvent extends PlayerEvent {
    private final AdPosition track;
    private final AdClient metadata;

    public SourceEvent(Player session, AdPosition track, AdClient metadata) {
        super(session);
        this.track = track;
        this.metadata = metadata;
    }

    public AdClient getMetadata() {
        return metadata;
    }
}
