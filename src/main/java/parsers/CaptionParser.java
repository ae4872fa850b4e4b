/*
 * Converts caption track JSON into Caption objects through Caption.Builder, and back again. parse
 * and parseJson both go through parseCaption, so they accept the same keys. toJson writes those
 * keys with the kind lowercased, which parseCaption reads back because it compares ignoring case.
 */
package parsers;

import app.captions.Caption;
import app.captions.TrackType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads caption tracks from the web player's JSON and writes one caption as JSON for its Parcel
 * form. A caption object has "file", "kind", "label" and "default".
 */
public final class CaptionParser {

    /**
     * Reads the "tracks" array of a captions list event. An absent array gives an empty list; JSON
     * that cannot be read is printed and gives the captions read so far.
     */
    public List<Caption> parse(String json) {
        final List<Caption> captions = new ArrayList<>();
        try {
            // optJSONArray gives null for a missing key or a non-array value, and either way the
            // result is an empty list.
            final JSONArray tracksJson = new JSONObject(json).optJSONArray("tracks");
            if (tracksJson == null) {
                return captions;
            }
            for (int a = 0; a < tracksJson.length(); a++) {
                // A non-object element throws from getJSONObject and ends the loop.
                captions.add(parseCaption(tracksJson.getJSONObject(a)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return captions;
    }

    public JSONObject toJson(Caption caption) {
        final JSONObject json = new JSONObject();
        try {
            json.put("file", caption.getFile());
            // Locale.US keeps the lowercasing the same on every device; for example, CAPTIONS
            // becomes "captions".
            json.put("kind", caption.getKind().name().toLowerCase(Locale.US));
            json.put("label", caption.getLabel());
            json.put("default", caption.isDefault());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public Caption parseJson(String json) throws JSONException {
        return parseCaption(new JSONObject(json));
    }

    /**
     * Absent keys stay unset on the builder. A kind that names no TrackType, ignoring case, stays
     * unset too, so getKind reads CAPTIONS.
     */
    private Caption parseCaption(JSONObject json) {
        final Caption.Builder builder = new Caption.Builder();
        // has() guards each setter, so absent keys keep the builder's own defaults instead of
        // optString's empty string or optBoolean's false.
        if (json.has("file")) builder.setFile(json.optString("file"));
        if (json.has("label")) builder.setLabel(json.optString("label"));
        if (json.has("default")) builder.setDefault(json.optBoolean("default"));
        for (TrackType kind : TrackType.values()) {
            // A missing kind reads as the empty string, which no constant name matches.
            if (kind.name().equalsIgnoreCase(json.optString("kind"))) {
                builder.setKind(kind);
                break;
            }
        }
        return builder.build();
    }
}
