/*
 * One static slot shared by every caller, holding null until set and after ClearHierarchyTask
 * runs; get and set do no copying.
 */
package app.playback.listeners;

import org.json.JSONObject;

/**
 * The view hierarchy payload last sent, against which the next one is compared.
 */
public final class LastSentHierarchy {
    private static JSONObject lastSent;

    public static JSONObject get() {
        return lastSent;
    }

    public static void set(JSONObject json) {
        lastSent = json;
    }
}
