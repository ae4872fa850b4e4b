package cue;

/**
 * A point on the item's timeline that the cue point scheduler fires; AdSlotEvent carries it.
 */
public abstract class CuePoint {

    /**
     * Called just before the cue point is reported as fired.
     */
    public abstract void prepare();

    /**
     * Start of the cue point, in seconds.
     */
    public abstract double getStartTime();

    /**
     * End of the cue point, in seconds.
     */
    public abstract double getEndTime();
}
