/*
 * Serves the player page's files to the WebView from the app's own assets. Once the page finishes
 * loading, it reads the key, sets the executor's playbackMode from that key's availability, and
 * runs the one setup script that was queued while the page loaded. Requests outside the intercept
 * prefix are left to normal network loading.
 */
package app.resources;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.edition.ScriptOptions;
import app.license.AssetKeyStore;
import app.license.RequirementChecker;
import app.webplayer.PendingScript;
import app.webplayer.ScriptExecutor;

import java.io.IOException;

/**
 * The player page's WebViewClient. It answers requests under the intercept base URL from the
 * app's assets, and once the page has loaded it sets the playback mode and runs the setup script
 * that waited for it.
 */
public final class ResourceLoader extends WebViewClient {
    /**
     * Requests under this prefix are answered from the assets; the rest of the URL is the path.
     */
    private static final String ASSET_URL = "https://intercept.jw/assets/";

    private final Context context;

    private final ScriptExecutor scriptExecutor;

    public ResourceLoader(Context context, ScriptExecutor scriptExecutor)
    {
        this.context = context;
        this.scriptExecutor = scriptExecutor;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {
        String url = request.getUrl().toString();
        // Returning null leaves the request to the WebView's own loading.
        if (!url.startsWith(ASSET_URL)) {
            return null;
        }
        String path = url.substring(ASSET_URL.length());
        // The MIME type comes from the suffix alone: "player.js" gives text/javascript,
        // "index.html" gives text/html, and a .css or image path falls back to text/plain.
        String mimeType = path.endsWith(".js") ? "text/javascript" : path.endsWith(".html") ? "text/html" : "text/plain";
        try {
            // The path is opened exactly as it appears in the URL, so a URL with a query string
            // looks for an asset whose name includes that query.
            return new WebResourceResponse(mimeType, "UTF-8", context.getAssets().open(path));
        } catch (IOException e) {
            // A missing asset is left to the WebView, which reports the failed load.
            return null;
        }
    }

    /**
     * The edition becomes known here, after the page and its key have loaded, so the setup script
     * does not run on an empty page.
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
        String key = new AssetKeyStore().getKey(context);
        scriptExecutor.playbackMode = new ScriptOptions(RequirementChecker.getAvailability(key));
        PendingScript pending = scriptExecutor.queue.pending;
        if (pending != null) {
            // The pending slot is cleared before evaluate runs, so a queued script runs only once
            // even if the page finishes loading again.
            scriptExecutor.queue.pending = null;
            scriptExecutor.evaluate(pending.script, pending.async, false, pending.options);
        }
    }
}
