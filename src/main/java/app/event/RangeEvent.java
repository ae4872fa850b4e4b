/*
 * Describes a numbered span whose start and end are doubles. Values are stored as passed, so
 * nothing here ensures that start is below end or that the index is non-negative.
 */
package app.event;

import player.Player;

public class RangeEvent extends PlayerEvent {
    private final double end;
    private final double start;
    private final int index;

    public RangeEvent(Player session, int index, double start, double end) {
        super(session);

        this.index = index;
        this.start = start;
        this.end = end;
    }

    public int getIndex() {
        return index;
    }

    public double getEnd() {
        return end;
    }

    public double getStart() {
        return start;
    }
}
