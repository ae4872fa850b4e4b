/*
 * Sends cue updates, playlist-item promise results and player property changes into the web page
 * as JavaScript text through a ScriptChannel.
 */
package app.webplayer;

import app.model.Cue;
import app.parser.CueSerializer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerScriptCaller implements CueTrack {
    private final ScriptChannel evaluator;

    public PlayerScriptCaller(ScriptChannel evaluator) {
        super();
        this.evaluator = evaluator;
    }

    @Override
    public final void resolvePlaylistItemCallback(String replacement) {
        // Null resolves with no replacement; any other value is inserted raw, so it must already
        // be a valid JavaScript expression.
        String script = replacement != null ? "resolvePromiseWithReplacement(" + replacement + ")" : "resolvePromise()";
        evaluator.evaluate(script, true, true);
    }

    @Override
    public final void addCues(List<Cue> cues) {
        JSONArray json = new CueSerializer().toJsonArray(cues);
        // The JSON array is used directly as a JavaScript literal argument to setCues.
        String command = "setCues(" + json.toString() + ");";

        String script = String.format("playerInstance.%s", command);
        evaluator.evaluate(script, true, true);

        // The second call receives the same JSON as a quoted string literal, not as an object, and
        // it runs after setCues has been sent.
        script = "WebResultHandler.getCues(" + JSONObject.quote(json.toString()) + ")";
        evaluator.evaluate(script, true, true);
    }

    @Override
    public final void setPlayerProperty(String name, boolean value) {
        // The name goes inside single quotes and the boolean prints as true or false.
        String format = String.format("playerInstance.set('%s', %s);", name, value);
        evaluator.evaluate(format, true, true);
    }
}
