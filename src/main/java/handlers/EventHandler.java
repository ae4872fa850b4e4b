/*
 * Bridges one family of web player events into the native dispatchers across three threads. The
 * page calls onEvent through the registered JavaScript interface, and the call is posted to
 * handler. There the name is matched against the enum constants and the JSON is parsed. A non-null
 * result is posted to mainHandler, which hands it to each dispatcher in array order. onReady sets
 * the session on the parser used for later events.
 */
package handlers;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import ad.events.parse.EventParser;
import app.event.PlayerEvent;
import app.events2.EventDispatcher;

import player.Player;
import player.events.EventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives one family's events from the web player through a JavaScript interface registered
 * under its name, parses them and posts each result to every dispatcher of the family.
 *
 * @param <T> the event type
 */
public class EventHandler<T extends Enum<T> & EventType> implements Player.PlayerCallback {

    /**
     * Parsing runs here, in the order the web player sent the events.
     */
    private final Handler handler;
    /**
     * The dispatchers are posted to on this handler's thread only.
     */
    private final Handler mainHandler;
    private final Class<T> eventType;
    private final EventParser<T> parser;
    /**
     * Primary at [0], secondary at [1].
     */
    private final EventDispatcher<T>[] dispatchers;

    public EventHandler(Handler handler, Handler mainHandler, WebView webView, String name, Class<T> eventType, EventParser<T> parser, EventDispatcher<T>[] dispatchers) {
        this.handler = handler;
        this.mainHandler = mainHandler;
        this.eventType = eventType;
        this.parser = parser;
        this.dispatchers = dispatchers;

        // Exposes this object to the page under name; from here on the WebView holds a reference
        // to it.
        webView.addJavascriptInterface(this, name);
    }

    /**
     * Called by the web player, on a background thread, with the event's name (e.g. "adBreakStart")
     * and its JSON. A name no constant of the family has is ignored.
     */
    @JavascriptInterface
    public final void onEvent(final String eventName, final String json) {
        // Hands off at once so the JavaScript bridge thread is not held during parsing. handler's
        // single queue keeps the arrival order.
        handler.post(() -> handleEvent(eventName, json));
    }

    private void handleEvent(String eventName, String json) {
        // Linear scan over the constants. The first constant whose getEventName equals the given
        // name is used.
        for (T type : eventType.getEnumConstants()) {
            if (type.getEventName().equals(eventName)) {
                PlayerEvent event;
                try {
                    // JSONObject accepts only an object at the top level, so a JSON array also
                    // ends up in the catch.
                    event = parser.parse(type, new JSONObject(json));
                } catch (JSONException e) {
                    // An event whose JSON cannot be read reaches no listener.
                    return;
                }
                // The parser gives null for the types it has no case for.
                if (event != null) {
                    // Crossing to mainHandler keeps dispatcher calls off the parsing thread.
                    mainHandler.post(() -> post(type, event));
                }
                // Returns after the first match whether or not an event was produced; later
                // constants are not tried.
                return;
            }
        }
    }

    /**
     * Posts a parsed event to every dispatcher, primary first.
     */
    protected void post(T type, PlayerEvent event) {
        // A subclass overriding post reaches the dispatchers only by calling this, as
        // PlaybackHandler does.
        for (EventDispatcher<T> dispatcher : dispatchers) {
            dispatcher.post(type, event);
        }
    }

    /**
     * From here on every event parsed carries the player as its session.
     */
    @Override
    public void onReady(Player player) {
        // Events parsed before this call carry whatever session the parser held earlier.
        parser.setSession(player);
    }
}
