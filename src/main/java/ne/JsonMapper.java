/*
 * Converts a StreamSource to and from JSON. toJson writes only non-null fields. fromJson picks the
 * constructor by whether sourceUrl was written, then restores params. Both methods share the key
 * names, so a change in one must be matched in the other.
 */
package ne;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import source.StreamSource;

/**
 * Writes a StreamSource as JSON for its Parcel form and reads it back. A source made with a
 * sourceUrl is read back through the three-argument constructor, any other through the
 * four-argument one.
 */
public final class JsonMapper {

    public JSONObject toJson(StreamSource source) {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so an absent field leaves no key, and fromJson's has and
            // opt checks then treat it as missing.
            json.putOpt("url", source.getUrl());
            json.putOpt("name", source.getName());
            // The enum is stored by name and read back with valueOf, so renaming a constant breaks
            // reading JSON that was already written.
            json.putOpt("streamType", source.getStreamType() == null ? null : source.getStreamType().name());
            json.putOpt("contentId", source.getContentId());
            json.putOpt("sourceUrl", source.getSourceUrl());
            json.putOpt("params", source.getParams() == null ? null : new JSONObject(source.getParams()));
        } catch (JSONException e) {
            // A failure is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    public StreamSource fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // A name that matches no StreamType constant makes valueOf throw IllegalArgumentException
        // rather than JSONException.
        StreamSource.StreamType streamType = object.has("streamType") ? StreamSource.StreamType.valueOf(object.getString("streamType")) : null;
        String contentId = object.optString("contentId", null);
        // When sourceUrl is present, url and name are not read back at all.
        StreamSource source = object.has("sourceUrl")
                ? new StreamSource(object.getString("sourceUrl"), streamType, contentId)
                : new StreamSource(object.optString("url", null), object.optString("name", null), streamType, contentId);
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, params.getString(key));
            }
            // Params are set only when the JSON held a params object; otherwise the source keeps
            // whatever its constructor gave it.
            source.setParams(map);
        }
        return source;
    }
}
