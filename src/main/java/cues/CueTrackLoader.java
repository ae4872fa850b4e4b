/*
 * Takes the page's script channel when built and keeps no state.
 */
package cues;

import app.webplayer.ScriptChannel;

/**
 * Handed to the IMA ad loader and the ad overlay; nothing calls a member.
 */
public final class CueTrackLoader {

    public CueTrackLoader(ScriptChannel channel) {
    }
}
