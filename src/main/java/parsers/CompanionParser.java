package parsers;

import ads.Companion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one element of a "companions" array into a Companion.
 */
public final class CompanionParser {

    /**
     * "width", "height" and "resource" are all required.
     */
    public static Companion parse(JSONObject json) throws JSONException {
        return new Companion(json.getInt("width"), json.getInt("height"),
                json.getString("resource"));
    }
}
