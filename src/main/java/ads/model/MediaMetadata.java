/*
 * Final-field description of a media track (dimensions, audio format, codec, language, ID3 frames)
 * that can be written to an Android Parcel. Instances come from the nested Builder: its
 * constructor sets defaults, setters overwrite them in any order, and build() copies the values
 * into final fields. Parceling goes through MetadataParser: writeToParcel writes one JSON string,
 * and CREATOR reads that string back and parses it, falling back to a default instance if parsing
 * fails.
 */
package ads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.ArrayList;
import java.util.List;

import parsers.MetadataParser;

import org.json.JSONException;

public final class MediaMetadata implements Parcelable {
    /**
     * Static field that the Parcelable contract reads to rebuild instances; it is a raw Creator,
     * so its methods are typed to return Object and Object[].
     */
    public static final Creator<MediaMetadata> CREATOR = new Creator() {

        // Reads exactly one string, matching the single writeString in writeToParcel; reading any
        // other amount would misalign whatever follows in the parcel.
        private MediaMetadata fromParcel(Parcel parcel) {
            MetadataParser parser = new MetadataParser();
            String metadata = parcel.readString();
            // Default-built fallback returned if fromJson throws, so a malformed string yields -1
            // numbers and empty strings rather than null.
            MediaMetadata mediaMetadata = new MediaMetadata.Builder().build();
            try {
                mediaMetadata = parser.fromJson(metadata);
            } catch (JSONException e) {
                // The exception is printed and swallowed, so the caller receives the default
                // instance with no signal that parsing failed.
                e.printStackTrace();
            }
            return mediaMetadata;
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new MediaMetadata[size];
        }
    };

    /**
     * Public final fields mirror the getters below; each is assigned once, from the Builder, in
     * the private constructor.
     */
    public final int trackId;
    public final double duration;
    public final int width;
    public final int height;
    public final String name;
    public final String label;
    public final int bitDepth;
    public final int channelCount;
    public final int sampleRate;
    public final int bitrate;
    public final String codec;
    public final String title;
    public final String language;
    /**
     * Holds the list reference taken from the Builder, so later changes to that list show through
     * here.
     */
    public final List<Id3Frame> frames;

    /**
     * Private, so outside this class instances can only be made through Builder.build().
     */
    private MediaMetadata(MediaMetadata.Builder builder) {
        this.trackId = builder.trackId;
        this.duration = builder.duration;
        this.width = builder.width;
        this.height = builder.height;
        this.name = builder.name;
        this.label = builder.label;
        this.bitDepth = builder.bitDepth;
        this.channelCount = builder.channelCount;
        this.sampleRate = builder.sampleRate;
        this.bitrate = builder.bitrate;
        this.codec = builder.codec;
        this.title = builder.title;
        this.language = builder.language;
        this.frames = builder.frames;
    }

    public  final int getBitrate() {
        return this.bitrate;
    }

    public  final int getChannelCount() {
        return this.channelCount;
    }

    public  final String getCodec() {
        return this.codec;
    }

    @Override
    public  final int describeContents() {
        return 0;
    }

    public  final String getLanguage() {
        return this.language;
    }

    public  final int getSampleRate() {
        return this.sampleRate;
    }

    public  final int getBitDepth() {
        return this.bitDepth;
    }

    public  final double getDuration() {
        return this.duration;
    }

    public  final int getWidth() {
        return this.width;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public  final List<Id3Frame> getFrames() {
        return this.frames;
    }

    public  final String getTitle() {
        return this.title;
    }

    public  final int getTrackId() {
        return this.trackId;
    }

    public  final String getName() {
        return this.name;
    }

    public  final String getLabel() {
        return this.label;
    }

    public  final int getHeight() {
        return this.height;
    }

    @Override
    public  final void writeToParcel(Parcel parcel, int flags) {
        // Serializes the whole object to JSON and writes it as a single string; flags are not
        // used.
        MetadataParser parser = new MetadataParser();
        String metadata = parser.toJson(this).toString();
        parcel.writeString(metadata);
    }

    /**
     * Mutable accumulator whose setters return the same builder for chaining; build() may be
     * called repeatedly, each call yielding a new instance.
     */
    public static class Builder {
        private int trackId;
        private double duration;
        private int width;
        private int height;
        private String name;
        private String label;
        private int bitDepth;
        private int channelCount;
        private int sampleRate;
        private int bitrate;
        private String codec;
        private String title;
        private String language;
        private List<Id3Frame> frames;

        /**
         * Numeric fields start at -1 (duration -1.0) and text fields at empty strings; bitrate is
         * not assigned here and keeps Java's default 0, and frames starts as a new empty
         * ArrayList.
         */
        public Builder() {
            this.trackId = -1;
            this.duration = -1.0;
            this.width = -1;
            this.height = -1;
            this.name = "";
            this.label = "";
            this.bitDepth = -1;
            this.channelCount = -1;
            this.sampleRate = -1;
            this.codec = "";
            this.title = "";
            this.language = "";
            this.frames = new ArrayList<>();
        }

        /**
         * Later setter calls do not change instances already built, except through the shared
         * frames list.
         */
        public MediaMetadata build() {
            return new MediaMetadata(this);
        }
        public MediaMetadata.Builder setBitDepth(int bitDepth) {
            this.bitDepth = bitDepth;
            return this;
        }

        public MediaMetadata.Builder setDuration(double duration) {
            this.duration = duration;
            return this;
        }

        public MediaMetadata.Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Stores the reference as given, with no copy and no null check.
         */
        public MediaMetadata.Builder setFrames(List<Id3Frame> frames) {
            this.frames = frames;
            return this;
        }

        public MediaMetadata.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MediaMetadata.Builder setTrackId(int trackId) {
            this.trackId = trackId;
            return this;
        }

        public MediaMetadata.Builder setName(String name) {
            this.name = name;
            return this;
        }

        public MediaMetadata.Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public MediaMetadata.Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public MediaMetadata.Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public MediaMetadata.Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public MediaMetadata.Builder setCodec(String codec) {
            this.codec = codec;
            return this;
        }

        public MediaMetadata.Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public MediaMetadata.Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        /**
         * Seeds all fourteen fields, bitrate included, from an existing instance, e.g. new
         * Builder(m).setWidth(1280).build() keeps all of m's other values; frames is shared, and a
         * null argument throws NullPointerException at the first getter.
         */
        public Builder(MediaMetadata mediaMetadata) {
            this.trackId = mediaMetadata.getTrackId();
            this.duration = mediaMetadata.getDuration();
            this.width = mediaMetadata.getWidth();
            this.height = mediaMetadata.getHeight();
            this.name = mediaMetadata.getName();
            this.label = mediaMetadata.getLabel();
            this.bitDepth = mediaMetadata.getBitDepth();
            this.channelCount = mediaMetadata.getChannelCount();
            this.sampleRate = mediaMetadata.getSampleRate();
            this.codec = mediaMetadata.getCodec();
            this.bitrate = mediaMetadata.getBitrate();
            this.title = mediaMetadata.getTitle();
            this.language = mediaMetadata.getLanguage();
            this.frames = mediaMetadata.getFrames();
        }
    }
}
