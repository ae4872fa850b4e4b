package parsers;

import player.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns playlist JSON from the web player into PlaylistItem objects.
 */
public final class PlaylistParser {

    /**
     * Every element must be an object, or this throws. An empty array gives an empty list.
     */
    public List<PlaylistItem> parsePlaylist(JSONArray json) throws JSONException {
        final List<PlaylistItem> items = new ArrayList<>();
        for (int a = 0; a < json.length(); a++) {
            items.add(parseItem(json.getJSONObject(a)));
        }
        return items;
    }

    /**
     * "file" is the item's source URL. A missing "mediaId", "title" or "file" stays null, and a
     * missing "isLive" or "isPreload" reads as false.
     */
    public PlaylistItem parseItem(JSONObject json) throws JSONException {
        return new PlaylistItem(json.optString("mediaId", null), json.optString("title", null),
                json.optString("file", null), json.optBoolean("isLive", false),
                json.optBoolean("isPreload", false));
    }
}
