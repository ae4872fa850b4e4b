/*
 * Has no members beyond a constructor that keeps nothing of its ScriptChannel argument.
 */
package jsbridge;

import app.webplayer.ScriptChannel;

/**
 * Sends cue commands to the page.
 */
public final class CueBridge {

    public CueBridge(ScriptChannel scriptChannel) {
    }
}
