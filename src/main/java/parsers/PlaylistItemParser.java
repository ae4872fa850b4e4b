package parsers;

import media.MediaSource;
import media.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a playlist item from the web player's JSON ("file", "title", "description", "image",
 * "sources" of {"file", "default"}, "tracks") and writes the part the cast receiver is sent.
 */
public final class PlaylistItemParser {

    /**
     * Absent texts stay null, and absent "sources" or "tracks" give empty lists. Text that is not
     * a JSON object throws.
     */
    public PlaylistItem parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        List<MediaSource> sources = new ArrayList<>();
        JSONArray sourcesJson = object.optJSONArray("sources");
        if (sourcesJson != null) {
            for (int i = 0; i < sourcesJson.length(); i++) {
                JSONObject source = sourcesJson.getJSONObject(i);
                sources.add(new MediaSource(source.optString("file", null), source.optBoolean("default", false)));
            }
        }
        return new PlaylistItem(object.optString("file", null), object.optString("title", null),
                object.optString("description", null), object.optString("image", null), sources,
                new CaptionParser().parse(json));
    }

    /**
     * The item's texts and file, for example {"title":"Intro","file":"https://a/b.m3u8"}; null
     * ones are left out.
     */
    public JSONObject toCustomData(PlaylistItem item) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("file", item.getFile());
            json.putOpt("title", item.getTitle());
            json.putOpt("description", item.getDescription());
            json.putOpt("image", item.getImage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
