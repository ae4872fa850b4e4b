/*
 * Pairs a PlaylistItem with an integer index for a Player. Both are stored as passed, with no
 * range check, and each has a getter.
 */
package app.event;

import player.model.PlaylistItem;
import player.Player;

public class IndexedTrackEvent extends PlayerEvent {
    private final int index;
    private final PlaylistItem track;

    public IndexedTrackEvent(Player session, int index, PlaylistItem track) {
        super(session);

        this.index = index;
        this.track = track;
    }

    public int getIndex() {
        return index;
    }

    public PlaylistItem getTrack() {
        return track;
    }
}
