package app.event;

import media.Metadata;
import media.Track;
import player.Player;

/**
 * Pairs a track with its metadata. Note the argument order: track, then metadata.
 */
public class SourceEvent extends PlayerEvent {
    private final Track track;
    private final Metadata metadata;

    public SourceEvent(Player session, Track track, Metadata metadata) {
        super(session);
        this.track = track;
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
