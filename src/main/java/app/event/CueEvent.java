package app.event;

import ads.AdClient;
import ads.AdPosition;
import player.Player;

/**
 * Carries one cue, held as an AdClient, for the given track.
 */
public class CueEvent extends PlayerEvent {
    private final AdPosition track;
    private final AdClient cue;

    public CueEvent(Player session, AdPosition track, AdClient cue) {
        super(session);

        this.track = track;
        this.cue = cue;

    }

    public AdClient getCue() {
        return cue;
    }
}
