/*
 * Holds one string, set once by the constructor and never reassigned.
 */
package media;

/**
 * The media file an ad plays. file is its path or url, and may be null or empty.
 */
public final class MediaFile {
    private final String file;

    public MediaFile(String file) {
        this.file = file;
    }
}
