package app.event;

import content.TextTrack;
import java.util.List;
import player.Player;

public class CaptionsEvent extends PlayerEvent {
    private final List<TextTrack> captions;

    /**
     * Keeps the caller's caption list reference, which getCaptions returns as-is.
     */
    public CaptionsEvent(Player session, List<TextTrack> captions) {
        super(session);
        this.captions = captions;
    }

    public List<TextTrack> getCaptions() {
        return captions;
    }
}
