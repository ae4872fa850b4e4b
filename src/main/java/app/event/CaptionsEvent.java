/*
 * Passes a list of PlaylistItem captions from a Player to listeners; getCaptions returns the same
 * list reference it was given.
 */
package app.event;

import player.model.PlaylistItem;
import java.util.List;
import player.Player;

public class CaptionsEvent extends PlayerEvent {
    private final List<PlaylistItem> captions;

    public CaptionsEvent(Player session, List<PlaylistItem> captions) {
        super(session);
        this.captions = captions;
    }

    public List<PlaylistItem> getCaptions() {
        return captions;
    }
}
