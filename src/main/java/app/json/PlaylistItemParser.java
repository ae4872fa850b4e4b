/*
 * Converts PlaylistItem to JSON and back: toJson writes the scalar fields, then a sources array
 * and a tracks array built with CaptionParser, toJsonArray maps toJson over a list, and fromJson
 * hands a parsed object to PlaylistParser.parseItem.
 */
package app.json;

import java.util.List;

import app.captions.Caption;

import media.MediaSource;

import parsers.CaptionParser;
import parsers.PlaylistParser;
import player.model.PlaylistItem;

import org.json.JSONArray;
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
            json.put("description", item.getDescription());
            json.put("image", item.getImage());
            // Each source becomes an object with file and default; putOpt skips a null file, so
            // such a source is written with only default.
            final JSONArray sources = new JSONArray();
            for (MediaSource source : item.getSources()) {
                sources.put(new JSONObject().putOpt("file", source.getFile()).put("default", source.isDefault()));
            }
            json.put("sources", sources);
            final JSONArray tracks = new JSONArray();
            for (Caption caption : item.getTracks()) {
                tracks.put(new CaptionParser().toJson(caption));
            }
            json.put("tracks", tracks);
            json.put("starttime", item.getStartTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads the keys toJson writes; a string that is not a JSON object throws.
     */
    /**
     * The items as a JSON array, in order.
     */
    public JSONArray toJsonArray(List<PlaylistItem> items) {
        // Order follows the list; an empty list gives an empty array and two items give two
        // objects in the same order.
        JSONArray array = new JSONArray();
        for (PlaylistItem item : items) {
            array.put(toJson(item));
        }
        return array;
    }

    /**
     * PlaylistParser.parseItem reads the object; parsing the text happens first, in the JSONObject
     * constructor.
     */
    public PlaylistItem fromJson(String json) throws JSONException {
        return new PlaylistParser().parseItem(new JSONObject(json));
    }
}
