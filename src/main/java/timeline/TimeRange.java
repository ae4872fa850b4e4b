/*
 * An immutable triple of seconds fixed at construction; only offset has a getter.
 */
package timeline;

/**
 * A range in seconds: its start, its end and the offset a seek into it goes to.
 */
public final class TimeRange {
    private final long start;
    private final long end;
    private final long offset;

    public TimeRange(long start, long end, long offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }
}
