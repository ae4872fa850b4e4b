/*
 * Passes a list of Caption segments and a separate count to listeners. The count is its own
 * argument, so it need not equal the size of the list.
 */
package app.event;

import app.captions.Caption;
import java.util.List;
import player.Player;

public class SegmentsEvent extends PlayerEvent {
    private final List<Caption> segments;
    private final int count;

    public SegmentsEvent(Player session, List<Caption> segments, int count) {
        super(session);
        this.segments = segments;
        this.count = count;
    }

    public List<Caption> getSegments() {
        return segments;
    }

    public int getCount() {
        return count;
    }
}
