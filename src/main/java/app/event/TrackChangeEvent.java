package app.event;

import media.Metadata;
import media.Track;
import player.Player;

public class TrackChangeEvent extends PlayerEvent {
    private final Metadata metadata;
    private final String type;
    private final String name;
    private final String version;
    private final String label;
    private final String tag;
    private final Track track;
    private final int bitrate;
    private final int sampleRate;
    private final int channels;
    private final String codec;
    private final ChangeReason source;
    private final String language;
    private final int index;

    /**
     * Takes source before index and language last, unlike field order. The int arguments bitrate,
     * sampleRate and channels sit together, so swapping them compiles without error. The name,
     * version, label and tag Strings share that risk.
     */
    public TrackChangeEvent(Player session, Metadata metadata, String type, String name, String version, String label, String tag, Track track, int bitrate, int sampleRate, int channels, String codec, ChangeReason source, int index, String language) {
        super(session);
        this.metadata = metadata;
        this.type = type;
        this.name = name;
        this.version = version;
        this.label = label;
        this.tag = tag;
        this.track = track;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.codec = codec;
        this.source = source;
        this.index = index;
        this.language = language;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
