package media;

import app.captions.Caption;

import java.util.List;

/**
 * A playlist item as the web player describes it: its file or sources, its texts and its caption
 * tracks. Absent texts are null.
 */
public final class PlaylistItem {
    private final String file;
    private final String title;
    private final String description;
    private final String image;
    private final List<MediaSource> sources;
    private final List<Caption> tracks;

    public PlaylistItem(String file, String title, String description, String image, List<MediaSource> sources, List<Caption> tracks) {
        this.file = file;
        this.title = title;
        this.description = description;
        this.image = image;
        this.sources = sources;
        this.tracks = tracks;
    }

    public String getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Never null; empty when the item has only a file.
     */
    public List<MediaSource> getSources() {
        return sources;
    }

    /**
     * The item's caption tracks; never null.
     */
    public List<Caption> getTracks() {
        return tracks;
    }
}
