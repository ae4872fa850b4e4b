/*
 * Declares host operations for setting cues, getting the event trigger, and resetting.
 */
package app.webplayer;

import app.model.Cue;

import java.util.List;

public interface PlayerHost {
    void setCues(List<Cue> cues);

    WebPlayerJs getEventTrigger();

    void reset();
}
