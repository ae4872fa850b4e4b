/*
 * Registers the player controller on the ad event dispatcher for the start and end of ad breaks,
 * once, at construction.
 */
package modules;

import android.webkit.WebView;

import app.events2.AdEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.webplayer.WebPlayer;

import player.events.AdEvent;
import player.webview.JsPlayerController;

/**
 * Binds the player controller to the ad break events, so it knows when seeks must be dropped.
 */
public final class ScriptCallbackBinder {

    /**
     * Only adEvents and controller are used; the other arguments are not kept. The controller is
     * added for both events, so it hears every break boundary.
     */
    public ScriptCallbackBinder(WebView webView, WebPlayer webPlayer, JsPlayerController controller, AdEventDispatcher adEvents, SetupEventDispatcher setupEvents) {
        adEvents.addListener(AdEvent.AD_BREAK_START, controller);
        adEvents.addListener(AdEvent.AD_BREAK_END, controller);
    }
}
