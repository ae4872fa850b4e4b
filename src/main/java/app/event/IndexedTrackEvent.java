package app.event;

import content.TextTrack;
import player.Player;

public class IndexedTrackEvent extends PlayerEvent {
    private final int index;
    private final TextTrack track;

    /**
     * Pairs a text track with its index. The index is stored without any range check.
     */
    public IndexedTrackEvent(Player session, int index, TextTrack track) {
        super(session);

        this.index = index;
        this.track = track;
    }

    public int getIndex() {
        return index;
    }

    public TextTrack getTrack() {
        return track;
    }
}
