package app.webplayer;

import java.util.List;

import app.model.Cue;

/**
 * Tracks are addressed by string id. WebPlayer toggles the one named "fullscreen".
 */
public interface CueTrack {
    void removeCueTrack(String id);
    void setCueTrackVisible(String id, boolean visible);
    void addCues(List<Cue> cues);
}
