/*
 * Builds one AdBreak per element of a JSON array from each element's offset and tag strings.
 */
package parsers;

import ads.AdBreak;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "adbreaks" array of a schedule into AdBreak objects, in array order.
 */
public final class BreakParser {

    /**
     * Every element must be an object with "offset" and "tag", or this throws. An empty array
     * gives an empty list.
     */
    public List<AdBreak> parse(JSONArray json) throws JSONException {
        final List<AdBreak> breaks = new ArrayList<>();
        for (int a = 0; a < json.length(); a++) {
            final JSONObject breakJson = json.getJSONObject(a);
            // getString throws on a missing key, so one bad element fails the whole parse and no
            // partial list comes back.
            breaks.add(new AdBreak(breakJson.getString("offset"), breakJson.getString("tag")));
        }
        return breaks;
    }
}
