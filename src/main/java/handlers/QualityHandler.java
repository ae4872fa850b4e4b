/*
 * Binds EventHandler to the LevelsEvent enum, so only names of LevelsEvent constants are matched.
 * Parsing, threading and dispatch are all inherited unchanged.
 */
package handlers;

import android.os.Handler;
import android.webkit.WebView;

import ad.events.parse.EventParser;
import app.events2.EventDispatcher;

import player.events.LevelsEvent;

/**
 * The quality level family's handler.
 */
public final class QualityHandler extends EventHandler<LevelsEvent> {

    public QualityHandler(Handler handler, Handler mainHandler, WebView webView, String name, EventParser<LevelsEvent> parser, EventDispatcher<LevelsEvent>[] dispatchers) {
        super(handler, mainHandler, webView, name, LevelsEvent.class, parser, dispatchers);
    }
}
