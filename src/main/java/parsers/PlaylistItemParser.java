/*
 * Passes text JSON to PlaylistParser.parseItem for reading, and writes a small object of an item's
 * texts and file for the cast receiver.
 */
package parsers;

import player.model.PlaylistItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a playlist item from the web player's JSON (the keys PlaylistParser.parseItem reads) and
 * writes the part the cast receiver is sent.
 */
public final class PlaylistItemParser {

    /**
     * Text that is not a JSON object throws.
     */
    public PlaylistItem parse(String json) throws JSONException {
        // A new PlaylistParser is made on each call; it has no fields, so nothing is shared
        // between calls.
        return new PlaylistParser().parseItem(new JSONObject(json));
    }

    /**
     * The item's texts and file, for example {"title":"Intro","file":"https://a/b.m3u8"}; null
     * ones are left out.
     */
    public JSONObject toCustomData(PlaylistItem item) {
        JSONObject json = new JSONObject();
        try {
            // The source URL goes under "file", the same key that parseItem reads it from.
            json.putOpt("file", item.getSourceUrl());
            json.putOpt("title", item.getTitle());
            json.putOpt("description", item.getDescription());
            json.putOpt("image", item.getImage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
