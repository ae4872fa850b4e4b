/*
 * Reads two auto-advance settings from the setup's related JSON block, each with a fallback value.
 */
package config;

import org.json.JSONObject;

/**
 * What happens when the playlist completes, from the setup's related block.
 */
public final class AutoAdvanceConfig {

    private final JSONObject related;

    public AutoAdvanceConfig(JSONObject related) {
        this.related = related;
    }

    /**
     * "autoplay" (count down, then play the first related item), "show" (open the overlay) or
     * "none" (play it at once).
     */
    public String getOnComplete() {
        // Any stored string is returned unchecked; a missing key gives "show".
        return related.optString("oncomplete", "show");
    }

    /**
     * Seconds of the autoplay countdown.
     */
    public Integer getAutoplayTimer() {
        // A missing or non-numeric value gives 10; a string such as "15" is coerced to 15.
        return related.optInt("autoplaytimer", 10);
    }
}
