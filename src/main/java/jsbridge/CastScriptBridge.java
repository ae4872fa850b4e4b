/*
 * Turns a cast error into a call on the page's casting plugin, run through the ScriptChannel given
 * at construction.
 */
package jsbridge;

import app.webplayer.ScriptChannel;

import org.json.JSONObject;

/**
 * Reports cast session failures to the casting plugin of the web player.
 */
public final class CastScriptBridge {
    private final ScriptChannel evaluator;

    public CastScriptBridge(ScriptChannel evaluator) {
        this.evaluator = evaluator;
    }

    /**
     * For example ("Failed to start cast session", 7) runs
     * "playerInstance.plugins.casting.onError("Failed to start cast session", 7);".
     */
    public void onError(String message, int code) {
        // JSONObject.quote wraps the message in quotes and escapes inner quotes and control
        // characters, so any text stays one string argument.
        evaluator.evaluate("playerInstance.plugins.casting.onError(" + JSONObject.quote(message) + ", " + code + ");", true, true);
    }
}
