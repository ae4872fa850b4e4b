/*
 * Immutable event holding a label and a start and end time; the getters return them as given and
 * getKind reports a fixed Kind.
 */
package app.event;

import player.Player;

/**
 * Labelled range running from start to end.
 */
public class TagEvent  extends PlayerEvent {

    private final String label;
    private final double start;
    private final double end;

    public enum Kind { UNKNOWN, DATE_RANGE, PROGRAM_DATE_TIME };

    /**
     * Start and end are never compared, so start 10 with end 5 is kept as is.
     */
    public TagEvent(Player player, String label, double start, double end ) {
        super(player);
        this.label = label;
        this.start = start;
        this.end = end;
    }

    public double getEnd() {
        return end;
    }
    
    /**
     * Always returns UNKNOWN; the kind is not derived from the label or the times.
     */
    public Kind getKind(){
        return Kind.UNKNOWN;
    }

    public String getLabel() {
        return label;
    }

    public double getStart() {
        return start;
    }


}
