/*
 * An immutable value holder: the constructor sets all three public final fields, and nothing
 * changes them later.
 */
package markers;

/**
 * One chapter of the current item, as the chapter list holds it: a cue of a WebVTT track, with its
 * time range and its text as the title. A thumbnails track's cues are read the same way, the title
 * naming the image.
 */
public final class ChapterModel {
    /**
     * Where the chapter starts and ends, in seconds.
     */
    public final double start;
    public final double end;
    public final String title;

    /**
     * Stores the values as given, with no check that start precedes end or that title is non-null.
     */
    public ChapterModel(double start, double end, String title) {
        this.start = start;
        this.end = end;
        this.title = title;
    }
}
