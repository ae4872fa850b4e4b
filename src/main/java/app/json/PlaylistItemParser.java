package app.json;

import parsers.PlaylistParser;
import player.model.PlaylistItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a PlaylistItem as JSON and reads it back, for its Parcel form. Null strings are left
 * out, so they read back as null.
 */
public final class PlaylistItemParser {

    public JSONObject toJson(PlaylistItem item) {
        final JSONObject json = new JSONObject();
        try {
            json.put("mediaId", item.getMediaId());
            json.put("title", item.getTitle());
            json.put("file", item.getSourceUrl());
            json.put("isLive", item.isLive());
            json.put("isPreload", item.isPreload());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads the keys toJson writes; a string that is not a JSON object throws.
     */
    public PlaylistItem fromJson(String json) throws JSONException {
        return new PlaylistParser().parseItem(new JSONObject(json));
    }
}
