/*
 * Serializes captions to JSON through CaptionParser and runs one script call on the page's casting
 * plugin.
 */
package jsbridge;

import app.captions.Caption;
import app.webplayer.ScriptChannel;

import java.util.List;

import org.json.JSONArray;

import parsers.CaptionParser;

/**
 * Hands the captions list of the media on the cast receiver to the casting plugin of the web
 * player.
 */
public final class AdLoader {
    private final ScriptChannel evaluator;
    private final CaptionParser serializer;

    public AdLoader(ScriptChannel evaluator, CaptionParser serializer) {
        this.evaluator = evaluator;
        this.serializer = serializer;
    }

    /**
     * For example an "Off" entry and one track with the track selected runs
     * "playerInstance.plugins.casting.setCaptionsList([{...},{...}], 1);".
     */
    public void onCaptionsList(List<Caption> captions, int selectedIndex) {
        // Each caption becomes one array element in list order. So selectedIndex counts from the
        // first entry, for example 0 for an entry placed first.
        JSONArray json = new JSONArray();
        for (Caption caption : captions) {
            json.put(serializer.toJson(caption));
        }
        // JSONArray's string form is spliced straight into the script text. An empty list yields
        // "[]", so the plugin still receives a list.
        evaluator.evaluate("playerInstance.plugins.casting.setCaptionsList(" + json + ", " + selectedIndex + ");", true, true);
    }
}
