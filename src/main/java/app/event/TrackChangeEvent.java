/*
 * Describes a track switch. It holds AdClient metadata, several naming Strings, an AdPosition, the
 * audio bitrate, sample rate and channel count, a codec, an AdSchedule source, an index and a
 * language. Everything is stored as passed, and only getMetadata reads a value back.
 */
package app.event;

import ads.AdClient;
import ads.AdPosition;
import event.AdSchedule;
import player.Player;

public class TrackChangeEvent extends PlayerEvent {
    private final AdClient metadata;
    private final String type;
    private final String name;
    private final String version;
    private final String label;
    private final String tag;
    private final AdPosition track;
    private final int bitrate;
    private final int sampleRate;
    private final int channels;
    private final String codec;
    private final AdSchedule source;
    private final String language;
    private final int index;

    /**
     * Here index comes before language, although the fields list language first. The three int
     * audio values sit side by side, so a call must keep them in order.
     */
    public TrackChangeEvent(Player session, AdClient metadata, String type, String name, String version, String label, String tag, AdPosition track, int bitrate, int sampleRate, int channels, String codec, AdSchedule source, int index, String language) {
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

    public AdClient getMetadata() {
        return metadata;
    }
}
