/*
 * Registering the interface is posted to the handler, so it exists only after that post runs.
 * Parsing happens on the calling thread, and delivery to listeners is posted back to the handler.
 */
package app.webplayer;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.model.Cue;

import hub.EventSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's answer to a cue request: PlayerScriptCaller and PlayerViewModel ask the page to call
 * WebResultHandler.getCues with the cue list as JSON text, and the list goes on to the listeners of
 * the event source.
 */
public final class WebResultHandler {
    private final Handler handler;
    private final EventSource eventSource;

    private final String interfaceName = "WebResultHandler";

    public WebResultHandler(Handler handler, WebView webView, EventSource eventSource) {
        this.handler = handler;
        this.eventSource = eventSource;

        // Posting makes addJavascriptInterface run on the handler's thread. The page sees the
        // object under interfaceName only after its next load.
        handler.post(() -> webView.addJavascriptInterface(this, interfaceName));
    }

    /**
     * Reads the objects CueSerializer writes. Called on the page's thread; the listeners hear it on
     * the handler's.
     */
    @JavascriptInterface
    public final void getCues(String json) {
        List<Cue> cues = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject cue = array.getJSONObject(i);
                cues.add(new Cue(cue.optString("id"), cue.optString("description"), cue.optString("title"), cue.optString("url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse error drops the whole list, so listeners hear nothing rather than a
            // partial list.
            return;
        }
        handler.post(() -> {
            for (EventSource.Listener listener : eventSource.listeners) {
                listener.onCuesChanged(cues);
            }
        });
    }
}
