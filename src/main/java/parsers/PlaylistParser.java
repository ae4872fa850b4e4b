/*
 * Reads web player playlist JSON. parsePlaylist walks an array and hands each object to parseItem.
 * parseItem builds the sources list itself and gets the captions from CaptionParser, which reads
 * the same object's "tracks".
 */
package parsers;

import media.MediaSource;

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
            // A failing element aborts the whole list, since the exception is not caught here.
            items.add(parseItem(json.getJSONObject(a)));
        }
        return items;
    }

    /**
     * "file" is the item's source URL. A missing "mediaId", "title", "file", "description" or
     * "image" stays null, a missing "isLive" or "isPreload" reads as false, a missing "starttime"
     * as 0, and missing "sources" (of {"file", "default"}) or "tracks" give empty lists.
     */
    public PlaylistItem parseItem(JSONObject json) throws JSONException {
        final List<MediaSource> sources = new ArrayList<>();
        final JSONArray sourcesJson = json.optJSONArray("sources");
        if (sourcesJson != null) {
            for (int a = 0; a < sourcesJson.length(); a++) {
                final JSONObject source = sourcesJson.getJSONObject(a);
                // A source without "file" gets a null file, and one without "default" is not
                // marked as the default.
                sources.add(new MediaSource(source.optString("file", null), source.optBoolean("default", false)));
            }
        }
        // The whole item is turned back into text for CaptionParser.parse. That method reads
        // "tracks" and swallows its own JSON errors, so bad tracks yield fewer captions without
        // failing the item.
        return new PlaylistItem(json.optString("mediaId", null), json.optString("title", null),
                json.optString("file", null), json.optBoolean("isLive", false),
                json.optBoolean("isPreload", false), json.optString("description", null),
                json.optString("image", null), sources, new CaptionParser().parse(json.toString()),
                json.optDouble("starttime", 0));
    }
}
