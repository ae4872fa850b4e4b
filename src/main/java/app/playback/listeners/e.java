package app.playback.listeners;

import org.json.JSONObject;

/**
 * The view hierarchy payload last sent, against which the next one is compared.
 */
public final class e {
    private static JSONObject lastSent;

    public static JSONObject a() {
        return lastSent;
    }

    public static void a(JSONObject json) {
        lastSent = json;
    }
}
