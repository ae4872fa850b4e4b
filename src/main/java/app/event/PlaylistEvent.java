/*
 * Describes one playlist entry from a Player. It holds AdClient metadata, text tags such as title,
 * artist and album, numbering, and media details like URL, MIME type, codec and bitrate. It also
 * holds a DRM MediaFile, an AdSchedule source and a list of Companion chapters. The constructor
 * assigns each argument straight to a field with no validation or copying, so arrays and the
 * chapters list stay shared with the caller. Only getMetadata and getCount read values back.
 */
package app.event;

import java.util.ArrayList;

import ads.AdClient;
import ads.AdPosition;
import ads.Companion;
import event.AdSchedule;
import media.MediaFile;
import player.Player;

public class PlaylistEvent extends PlayerEvent {
    private final AdClient metadata;
    private final String title;
    private final String artist;
    private final String album;
    private final String genre;
    private final String date;
    private final AdPosition track;
    private final int disc;
    /**
     * Set from the constructor parameter named tracks, not from the size of any list.
     */
    private final int totalTracks;
    private final int year;
    private final String lyrics;
    private final int count;
    private final AdSchedule source;
    private final String url;
    private final String artwork;
    private final String mimeType;
    private final String codec;
    private final String language;
    /**
     * explicit and compilation are boxed Booleans and may be null, while hasVideo is a primitive
     * boolean.
     */
    private final Boolean explicit;
    private final int bitrate;
    private final String description;
    private final String copyright;
    private final Boolean compilation;
    private final String[] tags;
    private final MediaFile drm;
    /**
     * Set from the constructor parameter named video.
     */
    private final boolean hasVideo;
    private final String note;
    private final String[] aliases;
    private final String label;
    private final ArrayList<Companion> chapters;
    private final String publisher;
    private final String isrc;
    private final String barcode;
    private final String catalog;
    private final String sku;

    /**
     * Takes thirty-five positional arguments after session, and many neighbours share a type, such
     * as the ints disc, tracks and year, so each call must follow this exact order.
     */
    public PlaylistEvent(Player session, AdClient metadata, String title, String artist, String album, String genre, String date, AdPosition track, int disc, int tracks, int year, String lyrics, int count, AdSchedule source, String url, String artwork, String mimeType, String codec, String language, Boolean explicit, int bitrate, String description, String copyright, Boolean compilation, String[] tags, MediaFile drm, boolean video, String note, String[] aliases, String label, ArrayList<Companion> chapters, String publisher, String isrc, String barcode, String catalog, String sku) {
        super(session);

        this.metadata = metadata;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.date = date;
        this.track = track;
        this.disc = disc;
        this.totalTracks = tracks;
        this.year = year;
        this.lyrics = lyrics;
        this.count = count;
        this.source = source;
        this.url = url;
        this.artwork = artwork;
        this.mimeType = mimeType;
        this.codec = codec;
        this.language = language;
        this.explicit = explicit;
        this.bitrate = bitrate;
        this.description = description;
        this.copyright = copyright;
        this.compilation = compilation;
        this.tags = tags;
        this.drm = drm;
        this.hasVideo = video;
        this.note = note;
        this.aliases = aliases;
        this.label = label;
        this.chapters = chapters;
        this.publisher = publisher;
        this.isrc = isrc;
        this.barcode = barcode;
        this.catalog = catalog;
        this.sku = sku;
    }

    public AdClient getMetadata() {
        return metadata;
    }

    public int getCount() {
        return count;
    }
}
