package app.webplayer;

import app.model.Cue;
import app.parser.CueSerializer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerScriptCaller implements CueTrack {
    private final ScriptChannel evaluator;

    public PlayerScriptCaller(ScriptChannel evaluator2) {
        super();
        evaluator = evaluator2;
    }

    @Override
    public final void removeCueTrack(String script) {
        String script_ = script != null ? "resolvePromiseWithReplacement(" + script + ")" : "resolvePromise()";
        evaluator.evaluate(script_, true, true);
    }

    @Override
    public final void addCues(List<Cue> cues) {
        JSONArray json = new CueSerializer().toJsonArray(cues);
        String script_ = "setCues(" + json.toString() + ");";

        String script = String.format("playerInstance.%s", script_);
        evaluator.evaluate(script, true, true);

        script = "WebResultHandler.getCues(" + JSONObject.quote(json.toString()) + ")";
        evaluator.evaluate(script, true, true);
    }

    @Override
    public final void setCueTrackVisible(String script, boolean visible) {
        String format = String.format("playerInstance.set('%s', %s);", script, visible);
        evaluator.evaluate(format, true, true);
    }
}
