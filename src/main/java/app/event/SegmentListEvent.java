package app.event;

import java.util.List;
import player.Player;
import stream.Segment;

/**
 * Segment list with an index that is not checked against the list size; the list is returned as
 * stored.
 */
public class SegmentListEvent extends PlayerEvent {

    private final int index;
    private final List<Segment> segments;

    public SegmentListEvent(Player player, List<Segment> segments, int index) {
        super(player);
        this.segments = segments;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public List<Segment> getSegments() {
        return segments;
    }
    
}
