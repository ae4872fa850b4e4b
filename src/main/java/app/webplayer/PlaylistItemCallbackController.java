/*
 * Exposes itself to the WebView's JavaScript under a fixed interface name. When the page calls
 * back for a playlist item, it always resolves the waiting promise with no replacement, through
 * CueTrack. The Handler adds the interface later, on its own thread.
 */
package app.webplayer;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.playback.listeners.PlaylistItemCallbackListener;

import parsers.PlaylistParser;

public final class PlaylistItemCallbackController {
    public final CueTrack scriptCalls;
    final PlaylistParser playlistParser;
    private final Handler handler;

    private final String interfaceName = "SDKPlaylistItemCallbackController";
    private PlaylistItemCallbackListener listener = new PlaylistItemCallbackListener() {
    };

    public PlaylistItemCallbackController(Handler handler, WebView webView, CueTrack scriptCalls, PlaylistParser playlistParser) {

        this.handler = handler;
        this.scriptCalls = scriptCalls;
        this.playlistParser = playlistParser;

        // The interface is added later on the handler's thread, so the page cannot reach it until
        // that post has run.
        handler.post(() -> addInterface(webView));
    }

    // Resolves the pending web-side promise without a replacement item
    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(final String script, final int itemIndex) {
        // Both arguments are ignored; every call resolves with null, meaning no replacement item.
        scriptCalls.resolvePlaylistItemCallback(null);
    }

    private void addInterface(WebView webView) {
        // Android exposes only the methods annotated with @JavascriptInterface, and the object
        // appears to pages loaded after this call.
        webView.addJavascriptInterface(this, interfaceName);
    }
}
