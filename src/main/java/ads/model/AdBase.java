/*
 * Abstract base for stream ad markers; subclasses pass an id and start and end seconds, which are
 * stored unchecked.
 */
package ads.model;

/**
 * An ad marker in the stream: its id, and where it starts and ends, in seconds.
 */
public abstract class AdBase {
    private final String id;
    private final double start;
    private final double end;

    protected AdBase(String id, double start, double end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }
}
