/*
 * Bundles into one immutable Result the three objects the WebView is prepared with: a
 * ResourceLoader bound to the context and script executor, a text provider that gives empty texts,
 * and an empty host registry. The ResourceLoader is what links the WebView back to the
 * scriptExecutor once the page has loaded.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import ad.events.parse.ProviderBundle;

import app.cues.HostRegistry;
import app.resources.ResourceLoader;
import app.webplayer.EmptyTextProvider;
import app.webplayer.ScriptExecutor;
import app.webplayer.TextProvider;

import dispatch.EventSubscriber;

import handlers.PlaybackHandler;

/**
 * Builds what the web player prepares the WebView with: the resource loader that serves the page's
 * assets, the page's texts and the host's listeners.
 */
public final class PlayerSetup {

    public static Result create(WebView webView, Context context, Handler handler, ProviderBundle providerBundle, EventSubscriber subscriber, PlaybackHandler playbackHandler, ScriptExecutor scriptExecutor) {
        // Each call builds new instances, so two players never share a loader, text provider or
        // registry.
        return new Result(new ResourceLoader(context, scriptExecutor), new EmptyTextProvider(), new HostRegistry());
    }

    /**
     * What the web player and the page loader are built from.
     */
    public static final class Result {
        /**
         * Serves the page's assets to the WebView.
         */
        public final ResourceLoader resourceLoader;
        /**
         * Gives the title and description the page shows.
         */
        public final TextProvider textProvider;
        /**
         * The host's listeners.
         */
        public final HostRegistry hostRegistry;

        /**
         * The constructor is package-private, so outside app.player a Result can only be obtained
         * from create.
         */
        Result(ResourceLoader resourceLoader, TextProvider textProvider, HostRegistry hostRegistry) {
            this.resourceLoader = resourceLoader;
            this.textProvider = textProvider;
            this.hostRegistry = hostRegistry;
        }
    }
}
