/*
 * Takes a script channel when built but stores nothing from it.
 */
package jsbridge;

import app.webplayer.ScriptChannel;

/**
 * Sends the controls' ad commands to the page.
 */
public final class AdBridge {

    public AdBridge(ScriptChannel scriptChannel) {
    }
}
