/*
 * Maps MediaMetadata fields to and from JSON keys of the same names. parse fills a builder from
 * the object, toJson writes every field, and fromJson parses the text and delegates to parse.
 * Output from toJson read back with fromJson therefore gives the same values for the fields
 * written.
 */
package parsers;

import ads.model.MediaMetadata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "metadata" object of a meta event into MediaMetadata, and writes it back as JSON for
 * its Parcel form. The keys are the field names; the ID3 frames are not part of the JSON.
 */
public final class MetadataParser {

    /**
     * Each absent key keeps the builder's default (-1, "" or 0 for bitrate).
     */
    public MediaMetadata parse(JSONObject json) {
        // Building an untouched builder supplies the defaults, so each opt call falls back to
        // exactly what an unset builder holds. Changing a builder default changes parse's fallback
        // as well.
        final MediaMetadata defaults = new MediaMetadata.Builder().build();
        // Each key is read with the opt type that matches its setter. For example, a missing
        // "width" gives defaults.getWidth(), and a "duration" of 12.5 stays a double.
        return new MediaMetadata.Builder()
                .setTrackId(json.optInt("trackId", defaults.getTrackId()))
                .setDuration(json.optDouble("duration", defaults.getDuration()))
                .setWidth(json.optInt("width", defaults.getWidth()))
                .setHeight(json.optInt("height", defaults.getHeight()))
                .setName(json.optString("name", defaults.getName()))
                .setLabel(json.optString("label", defaults.getLabel()))
                .setBitDepth(json.optInt("bitDepth", defaults.getBitDepth()))
                .setChannelCount(json.optInt("channelCount", defaults.getChannelCount()))
                .setSampleRate(json.optInt("sampleRate", defaults.getSampleRate()))
                .setBitrate(json.optInt("bitrate", defaults.getBitrate()))
                .setCodec(json.optString("codec", defaults.getCodec()))
                .setTitle(json.optString("title", defaults.getTitle()))
                .setLanguage(json.optString("language", defaults.getLanguage()))
                .build();
    }

    public JSONObject toJson(MediaMetadata metadata) {
        final JSONObject json = new JSONObject();
        try {
            // Numeric fields are always written, defaults such as -1 included, so parse reads them
            // back unchanged.
            json.put("trackId", metadata.getTrackId());
            json.put("duration", metadata.getDuration());
            json.put("width", metadata.getWidth());
            json.put("height", metadata.getHeight());
            json.put("name", metadata.getName());
            json.put("label", metadata.getLabel());
            json.put("bitDepth", metadata.getBitDepth());
            json.put("channelCount", metadata.getChannelCount());
            json.put("sampleRate", metadata.getSampleRate());
            json.put("bitrate", metadata.getBitrate());
            json.put("codec", metadata.getCodec());
            json.put("title", metadata.getTitle());
            json.put("language", metadata.getLanguage());
        } catch (JSONException e) {
            // On failure the object is returned with whatever keys were put before the error.
            e.printStackTrace();
        }
        return json;
    }

    public MediaMetadata fromJson(String json) throws JSONException {
        return parse(new JSONObject(json));
    }
}
