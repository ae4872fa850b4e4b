/*
 * Reads one ad schedule object: it collects the tags into a list, then passes that list to
 * AdSchedule along with item, breakid and offset.
 */
package parsers;

import event.AdSchedule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an "adschedule" object into an AdSchedule.
 */
public final class ScheduleParser {

    /**
     * "item", "breakid", "offset" and "tags" are all required, and a non-string tag throws.
     */
    public AdSchedule parse(JSONObject json) throws JSONException {
        // Tags are read first, so a missing or invalid tags array throws before any of the other
        // keys are checked.
        final JSONArray tagsJson = json.getJSONArray("tags");
        final ArrayList<String> tags = new ArrayList<>();
        for (int a = 0; a < tagsJson.length(); a++) {
            tags.add(tagsJson.getString(a));
        }
        return new AdSchedule(json.getInt("item"), json.getString("breakid"), tags,
                json.getString("offset"));
    }
}
