/*
 * Turns a list of Cue into a JSONArray with one object per cue, in list order; an empty list gives
 * an empty array.
 */
package app.parser;

import app.model.Cue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes cues as the JSON array that playerInstance.setCues takes, one object per cue under the
 * names of its getters.
 */
public final class CueSerializer {

    public JSONArray toJsonArray(List<Cue> cues) {
        final JSONArray json = new JSONArray();
        for (Cue cue : cues) {
            final JSONObject item = new JSONObject();
            // Each cue has its own try, so a failing put leaves that object short of later keys
            // but still appended and the next cue unaffected; a null value leaves its key out.
            try {
                item.put("id", cue.getId());
                item.put("title", cue.getTitle());
                item.put("description", cue.getDescription());
                item.put("url", cue.getUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json.put(item);
        }
        return json;
    }
}
