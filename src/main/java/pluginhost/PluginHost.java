/*
 * Acts as the PlayerProvider: get always returns the one PlayerHolder created along with the host.
 * Every caller therefore sees the same holder object for as long as the host lives.
 */
package pluginhost;

import android.os.Handler;
import android.webkit.WebView;

import core.PlayerHolder;

import plugins.Plugin;

import provider.PlayerProvider;

import java.util.List;

/**
 * Hosts the plugins and the current playback provider.
 */
public final class PluginHost implements PlayerProvider {

    /**
     * The web player plays in the page, so its provider has no message scheduler.
     */
    private final PlayerHolder current = new PlayerHolder();

    public PluginHost(List<Plugin> plugins, Handler handler, WebView webView) {
    }

    @Override
    public final Object get() {
        return current;
    }
}
