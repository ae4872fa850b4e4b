/*
 * Unlike the other family handlers, this one stays generic and takes the event enum class from the
 * caller. One class therefore serves any related-content event type.
 */
package handlers;

import android.os.Handler;
import android.webkit.WebView;

import ad.events.parse.EventParser;
import app.events2.EventDispatcher;

import player.events.EventType;

/**
 * The related-content family's handler.
 *
 * @param <T> the event type
 */
public final class RelatedHandler<T extends Enum<T> & EventType> extends EventHandler<T> {


    /**
     * type names the kind of content the events are about, e.g. "related"; nothing reads it.
     */
    public RelatedHandler(Handler handler, Handler mainHandler, WebView webView, String name, Class<T> eventType, EventParser<T> parser, EventDispatcher<T>[] dispatchers, String type) {
        // The last constructor argument is neither passed on nor stored.
        super(handler, mainHandler, webView, name, eventType, parser, dispatchers);
    }
}
