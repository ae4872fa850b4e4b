/*
 * Serializes the IMA SDK settings of an AdSettingsParcel into a JSONObject and rebuilds them.
 * toJson returns an empty object when there are no settings, and parseJson reads an empty object
 * as null settings. The two must therefore stay in step on both the key names and that empty case.
 */
package parsers;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import adconfig.AdvertisingConfig;

import app.ads.AdSettingsParcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the IMA SDK settings of an AdSettingsParcel as JSON for its Parcel form, and reads them
 * back into a new AdSettingsParcel. Without settings the JSON is empty and so are the settings read
 * back.
 */
public final class AdSettingsParser {

    public JSONObject toJson(AdSettingsParcel parcel) {
        final JSONObject json = new JSONObject();
        final ImaSdkSettings settings = parcel.getSettings();
        if (settings == null) {
            // The empty object is the marker that parseJson turns back into null settings.
            return json;
        }
        try {
            // putOpt drops null strings, so unset texts leave no key, while the number and the
            // booleans are written every time.
            json.putOpt("language", settings.getLanguage());
            json.putOpt("ppid", settings.getPpid());
            json.putOpt("playerType", settings.getPlayerType());
            json.putOpt("playerVersion", settings.getPlayerVersion());
            json.putOpt("sessionId", settings.getSessionId());
            json.put("maxRedirects", settings.getMaxRedirects());
            json.put("autoPlayAdBreaks", settings.getAutoPlayAdBreaks());
            json.put("debugMode", settings.isDebugMode());
            json.put("restrictToCustomPlayer", settings.doesRestrictToCustomPlayer());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public AdvertisingConfig parseJson(String json) throws JSONException {
        final JSONObject object = new JSONObject(json);
        // Any key at all means settings exist. A fresh settings object from the SDK factory then
        // supplies the values for every key that is missing.
        final ImaSdkSettings imaSettings = object.length() == 0 ? null : ImaSdkFactory.getInstance().createImaSdkSettings();
        if (imaSettings != null) {
            // Each opt call falls back to the fresh object's current value, so a missing key keeps
            // the SDK default; for example, JSON without "ppid" leaves the ppid as created.
            imaSettings.setLanguage(object.optString("language", imaSettings.getLanguage()));
            imaSettings.setPpid(object.optString("ppid", imaSettings.getPpid()));
            imaSettings.setPlayerType(object.optString("playerType", imaSettings.getPlayerType()));
            imaSettings.setPlayerVersion(object.optString("playerVersion", imaSettings.getPlayerVersion()));
            imaSettings.setSessionId(object.optString("sessionId", imaSettings.getSessionId()));
            imaSettings.setMaxRedirects(object.optInt("maxRedirects", imaSettings.getMaxRedirects()));
            imaSettings.setAutoPlayAdBreaks(object.optBoolean("autoPlayAdBreaks", imaSettings.getAutoPlayAdBreaks()));
            imaSettings.setDebugMode(object.optBoolean("debugMode", imaSettings.isDebugMode()));
            imaSettings.setRestrictToCustomPlayer(object.optBoolean("restrictToCustomPlayer", imaSettings.doesRestrictToCustomPlayer()));
        }
        // An anonymous subclass whose instance initializer sets the inherited settings field. The
        // caller receives an AdSettingsParcel under its AdvertisingConfig type.
        return new AdSettingsParcel() {
            {
                settings = imaSettings;
            }
        };
    }
}
