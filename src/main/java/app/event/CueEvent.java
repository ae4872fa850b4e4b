package app.event;

import media.Metadata;
import media.Track;
import player.Player;

/**
 * Carries one cue, held as Metadata, for the given track.
 */
public class CueEvent extends PlayerEvent {
    private final Track track;
    private final Metadata cue;

    public CueEvent(Player session, Track track, Metadata cue) {
        super(session);

        this.track = track;
        this.cue = cue;

    }

    public Metadata getCue() {
        return cue;
    }
}
