/*
 * Wraps the ad break list of a vmap object in a Vmap, leaving the element parsing to a BreakParser
 * kept per instance.
 */
package parsers;

import ads.Vmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "vmap" object of an ad event into a Vmap.
 */
public final class VastParser {
    private final BreakParser breakParser = new BreakParser();

    /**
     * "adbreaks" is required and read as BreakParser reads it.
     */
    public Vmap parse(JSONObject json) throws JSONException {
        return new Vmap(breakParser.parse(json.getJSONArray("adbreaks")));
    }
}
