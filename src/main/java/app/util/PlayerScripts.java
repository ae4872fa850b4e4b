/*
 * Turns a media item config into the JSON text passed to the page's setup call, converting each
 * playlist item with the settings' playlist parser.
 */
package app.util;

import app.analytics.AnalyticsConfig;
import app.config.MediaItemConfig;
import app.parsers.ScriptSettings;

import device.DeviceInfo;

import display.ScreenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import player.model.PlaylistItem;

/**
 * Builds the argument of the page's playerInstance.setup(...).
 */
public final class PlayerScripts {

    /**
     * The setup config as JSON text: the playlist, mute, controls, playback rates and, when the
     * item has one, the related block. The analytics, device and screen values reach the page
     * through the page loader, and the two module flags through the scripts it injects.
     */
    public static String buildConfig(MediaItemConfig item,
                                     AnalyticsConfig analyticsConfig,
                                     DeviceInfo deviceInfo,
                                     ScreenInfo screenInfo,
                                     ScriptSettings settings,
                                     boolean imaEnabled,
                                     boolean chromecastEnabled)
    {
        JSONObject config = new JSONObject();
        try {
            JSONArray playlist = new JSONArray();
            // A null playlist produces an empty array, not a missing key.
            if (item.getPlaylist() != null) {
                for (PlaylistItem playlistItem : item.getPlaylist()) {
                    playlist.put(settings.playlistParser.toJson(playlistItem));
                }
            }
            config.put("playlist", playlist);
            config.put("playlistIndex", item.getPlaylistIndex());
            config.put("mute", item.isMute());
            // getUiConfig() must not return null here. A null would throw outside the catch, which
            // handles only JSONException.
            config.put("controls", item.getUiConfig().isControlsVisible());
            JSONArray rates = new JSONArray();
            for (double rate : item.getPlaybackRates()) {
                // JSONArray.put(double) rejects NaN and infinite rates with a JSONException, which
                // skips every key after this one.
                rates.put(rate);
            }
            config.put("playbackRates", rates);
            if (item.getRelatedConfig() != null) {
                config.put("related", item.getRelatedConfig());
            }
        } catch (JSONException e) {
            // On a JSONException the keys already written are kept, so the page gets a partial
            // config instead of none.
            e.printStackTrace();
        }
        return config.toString();
    }
}
