/*
 * Player event carrying a list of quality levels and an index.
 */
package app.event;

import java.util.List;
import player.Player;
import quality.QualityLevel;

public class SegmentListEvent extends PlayerEvent {

    private final int index;
    private final List<QualityLevel> segments;

    /**
     * The arguments come list first, then index, which differs from the field order. The list is
     * kept by reference, so getSegments returns the caller's own list.
     */
    public SegmentListEvent(Player player, List<QualityLevel> segments, int index) {
        super(player);
        this.segments = segments;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public List<QualityLevel> getSegments() {
        return segments;
    }
    
}
