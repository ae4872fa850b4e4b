/*
 * Built around a ScriptChannel; the class keeps no fields.
 */
package webplayer;

import app.webplayer.ScriptChannel;

/**
 * The player page's script API.
 */
public final class JsPlayerApi {

    public JsPlayerApi(ScriptChannel scriptChannel) {
    }
}
