/*
 * Builds a fresh JSONObject holding only bundleId on each call.
 */
package app.json;

import app.analytics.AnalyticsConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes an AnalyticsConfig as the page's analyticsValues object.
 */
public final class AnalyticsConfigSerializer {

    public JSONObject toJson(AnalyticsConfig config)
    {
        JSONObject json = new JSONObject();
        try {
            // A null bundleId leaves the key out; a JSONException is printed and the empty object
            // is returned.
            json.put("bundleId", config.bundleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
