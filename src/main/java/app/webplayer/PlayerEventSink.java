/*
 * Callbacks for player events, each taking the player's id first; PlayerEventBridge implements
 * them by forwarding each one to the page.
 */
package app.webplayer;

import app.errors.ErrorType;
import quality.QualityLevel;

import org.json.JSONArray;

public interface PlayerEventSink {
    void startTimers(String playerId);
    void error(String playerId, ErrorType type, int severity, int code);
    void itemLoaded(String playerId);
    void seekableRangeChanged(String playerId, double seekbarFrom, double seekbarTo);
    /**
     * PlayerEventBridge turns userSelected into the mode manual or auto.
     */
    void visualQuality(String playerId, boolean userSelected, QualityLevel quality, String manualLabel);
    void audioTracks(String playerId, JSONArray tracks, int index);
    void qualityChanged(String playerId, JSONArray levels, int index);
    void playerState(String playerId, PlaybackState state);
    void volume(String playerId, float value);
    void playbackRateChanged(String playerId, float value);
    void seeked(String playerId, double duration);
    /**
     * PlayerEventBridge passes metadataJson to the page unquoted, so it must be JSON text.
     */
    void metadata(String playerId, String metadataJson);
    void qualityLevels(String playerId, JSONArray paths);
    void seeking(String playerId);
}
