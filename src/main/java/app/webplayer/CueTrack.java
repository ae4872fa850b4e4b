package app.webplayer;

import java.util.List;

import app.model.Cue;

/**
 * Properties are addressed by name. WebPlayer sets the one named "fullscreen".
 */
public interface CueTrack {
    void resolvePlaylistItemCallback(String replacement);
    void setPlayerProperty(String name, boolean value);
    void addCues(List<Cue> cues);
}
