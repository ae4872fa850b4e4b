/*
 * Companion-ad record whose constructor stores width, height and resource unchecked, so zero or
 * negative sizes pass through.
 */
package ads;

/**
 * A companion ad shown beside the main ad: its size in pixels and the resource (url or markup)
 * that renders it.
 */
public final class Companion {
    private final int width;
    private final int height;
    private final String resource;

    public Companion(int width, int height, String resource) {
        this.width = width;
        this.height = height;
        this.resource = resource;
    }
}
