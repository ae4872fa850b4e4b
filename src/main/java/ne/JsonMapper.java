package ne;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import source.MediaSource2;

/**
 * Writes a MediaSource2 as JSON for its Parcel form and reads it back. A source made with a
 * sourceUrl is read back through the three-argument constructor, any other through the
 * four-argument one.
 */
public final class JsonMapper {

    public JSONObject toJson(MediaSource2 source) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("url", source.getUrl());
            json.putOpt("name", source.getName());
            json.putOpt("streamType", source.getStreamType() == null ? null : source.getStreamType().name());
            json.putOpt("contentId", source.getContentId());
            json.putOpt("sourceUrl", source.getSourceUrl());
            json.putOpt("params", source.getParams() == null ? null : new JSONObject(source.getParams()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public MediaSource2 fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        MediaSource2.StreamType streamType = object.has("streamType") ? MediaSource2.StreamType.valueOf(object.getString("streamType")) : null;
        String contentId = object.optString("contentId", null);
        MediaSource2 source = object.has("sourceUrl")
                ? new MediaSource2(object.getString("sourceUrl"), streamType, contentId)
                : new MediaSource2(object.optString("url", null), object.optString("name", null), streamType, contentId);
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, params.getString(key));
            }
            source.setParams(map);
        }
        return source;
    }
}
