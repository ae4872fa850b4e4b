/*
 * Player event giving a range as start and end doubles. Both are stored as passed, with no
 * ordering check between them.
 */
package app.event;

import player.Player;

public class SeekRangeEvent extends PlayerEvent {

    private final double start;
    private final double end;

    public SeekRangeEvent(Player player, double start, double end) {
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
