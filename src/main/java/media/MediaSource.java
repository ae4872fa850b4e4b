/*
 * An immutable pair of a file and a default flag, set once in the constructor.
 */
package media;

/**
 * One of the files a playlist item can be played from.
 */
public final class MediaSource {
    private final String file;
    /**
     * Whether the page marked this source as the one to play first.
     */
    private final boolean isDefault;

    /**
     * PlaylistParser.parseItem builds these from each "sources" element, passing null for a
     * missing file and false for a missing default.
     */
    public MediaSource(String file, boolean isDefault) {
        this.file = file;
        this.isDefault = isDefault;
    }

    public String getFile() {
        return file;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
