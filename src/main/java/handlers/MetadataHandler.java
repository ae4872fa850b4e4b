/*
 * Binds EventHandler to the MetadataEvent enum, so only names of MetadataEvent constants are
 * matched. Parsing, threading and dispatch are all inherited unchanged.
 */
package handlers;

import android.os.Handler;
import android.webkit.WebView;

import ad.events.parse.EventParser;
import app.events2.EventDispatcher;

import player.events.MetadataEvent;

/**
 * The metadata family's handler.
 */
public final class MetadataHandler extends EventHandler<MetadataEvent> {

    public MetadataHandler(Handler handler, Handler mainHandler, WebView webView, String name, EventParser<MetadataEvent> parser, EventDispatcher<MetadataEvent>[] dispatchers) {
        super(handler, mainHandler, webView, name, MetadataEvent.class, parser, dispatchers);
    }
}
