/*
 * Converts quality levels between JSON and QualityLevel. parseLevels loops over parseLevel, and
 * toJson writes the keys parseLevel reads, so a level survives a round trip.
 */
package parsers;

import quality.QualityLevel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the quality levels of a levels or visual quality event into QualityLevel objects.
 */
public final class QualityParser {

    /**
     * Every element must be an object, or this throws. A null array, as optJSONArray gives for an
     * absent key, gives an empty list.
     */
    public List<QualityLevel> parseLevels(JSONArray json) throws JSONException {
        final List<QualityLevel> levels = new ArrayList<>();
        if (json == null) {
            return levels;
        }
        for (int a = 0; a < json.length(); a++) {
            // A non-object element throws from getJSONObject, and the whole list is lost.
            levels.add(parseLevel(json.getJSONObject(a)));
        }
        return levels;
    }

    /**
     * A null object gives null. A missing "id" or "trackIndex" becomes -1 and a missing "label"
     * becomes "".
     */
    public QualityLevel parseLevel(JSONObject json) {
        if (json == null) {
            return null;
        }
        // For example, {"label":"720p"} gives id -1, label "720p" and trackIndex -1.
        return new QualityLevel(json.optInt("id", -1), json.optString("label", ""),
                json.optInt("trackIndex", -1));
    }

    /**
     * The level under the keys parseLevel reads.
     */
    public JSONObject toJson(QualityLevel level) {
        final JSONObject json = new JSONObject();
        try {
            // id and trackIndex are always written, so a -1 comes back as -1.
            json.put("id", level.getId());
            json.put("label", level.getLabel());
            json.put("trackIndex", level.getTrackIndex());
        } catch (JSONException e) {
            // The error is only printed, and the object is returned with the keys put so far.
            e.printStackTrace();
        }
        return json;
    }
}
