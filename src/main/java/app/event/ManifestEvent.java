/*
 * Bundles what is known about one manifest entry from a Player, from codec, language and label to
 * key, iv, a DRM MediaFile, dimensions and bitrate. The constructor assigns each of its
 * twenty-five arguments to the matching field with no checks, so nulls, arrays and the cue list
 * pass through as given. Only nine values can be read back: container, cues, title, metadata, id,
 * width, height, bitrate and key.
 */
package app.event;

import ads.AdClient;
import ads.AdPosition;
import ads.Vmap;
import media.MediaFile;
import verification.Verification;
import java.util.List;
import player.Player;

public class ManifestEvent extends PlayerEvent  {

    private final AdPosition container;
    private final List<Verification> cues;
    private final String title;
    private final AdClient metadata;
    private final String id;
    private final int width;
    private final int height;
    /**
     * Boxed, so a missing bitrate can be null, unlike width and height, which are primitive ints.
     */
    private final Integer bitrate;
    private final String key;
    private final String codec;
    private final Vmap rendition;
    private final String path;
    private final String group;
    private final String description;
    /**
     * forced and selected are boxed Booleans, so null is a third state besides true and false.
     */
    private final Boolean forced;
    private final String[] flags;
    private final String[] urls;
    private final Boolean selected;
    private final String language;
    private final String label;
    private final String note;
    private final String author;
    private final String mimeType;
    private final MediaFile drm;
    private final String iv;

    /**
     * The arguments are positional and most are Strings, so callers must follow this order and not
     * the field order; for example key comes before iv, and width before height.
     */
    public ManifestEvent(Player session, AdPosition container, String codec, String language, String label, String title, AdClient metadata, String id, String path, MediaFile drm, String key, String iv, String mimeType, Vmap rendition, String description, String author, Boolean selected, String[] urls, Boolean forced, String[] flags, String group, String note, int width, int height, List<Verification> cues, Integer bitrate) {
        super(session);
        this.container = container;
        this.codec = codec;
        this.language = language;
        this.label = label;
        this.title = title;
        this.metadata = metadata;
        this.id = id;
        this.path = path;
        this.drm = drm;
        this.key = key;
        this.iv = iv;
        this.mimeType = mimeType;
        this.rendition = rendition;
        this.description = description;
        this.author = author;
        this.selected = selected;
        this.urls = urls;
        this.forced = forced;
        this.flags = flags;
        this.group = group;
        this.note = note;
        this.width = width;
        this.height = height;
        this.cues = cues;
        this.bitrate = bitrate;
    }



    public AdPosition getContainer() {
        return container;
    }

    public List<Verification> getCues() {
        return cues;
    }

    public String getTitle() {
        return title;
    }

    public AdClient getMetadata() {
        return metadata;
    }


    public String getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Integer getBitrate() {
        return bitrate;
    }

    public String getKey() {
        return key;
    }
}
