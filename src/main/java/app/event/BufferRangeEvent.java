/*
 * Player event describing a span as start and end doubles. Both are stored as given, so nothing
 * here enforces start being at most end.
 */
package app.event;

import player.Player;

public class BufferRangeEvent extends PlayerEvent {

    private final double start;
    private final double end;

    public BufferRangeEvent(Player player, double start, double end) {
        super(player);
        this.start = start;
        this.end = end;
    }

    public double getEnd() {
        return end;
    }

    public double getStart() {
        return start;
    }
    
}
