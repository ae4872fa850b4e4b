package app.event;

import media.Metadata;
import media.Track;
import player.Player;

/**
 * Carries metadata for a track. Arguments go track first, then metadata.
 */
public class MetadataEvent extends PlayerEvent {
    private final Metadata metadata;
    private final Track track;

    public MetadataEvent(Player session, Track track, Metadata metadata) {
        super(session);

        this.metadata = metadata;
        this.track = track;

    }

    public Metadata getMetadata() {
        return metadata;
    }
}
