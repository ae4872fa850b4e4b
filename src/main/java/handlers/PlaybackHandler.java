/*
 * Specializes EventHandler for PlaybackEvent. It hooks into post, which runs on the main handler,
 * to record errors before any dispatcher sees them.
 */
package handlers;

import android.os.Handler;
import android.webkit.WebView;

import ad.events.parse.ErrorTracker;
import ad.events.parse.EventParser;
import app.event.PlayerEvent;
import app.events2.EventDispatcher;

import player.events.PlaybackEvent;
import player.events.PlayerErrorException;

/**
 * The playback family's handler; it also records every ERROR in the error tracker by its code.
 */
public final class PlaybackHandler extends EventHandler<PlaybackEvent> {

    private final ErrorTracker errorTracker;

    public PlaybackHandler(Handler handler, Handler mainHandler, WebView webView, String name, EventParser<PlaybackEvent> parser, EventDispatcher<PlaybackEvent>[] dispatchers, ErrorTracker errorTracker) {
        super(handler, mainHandler, webView, name, PlaybackEvent.class, parser, dispatchers);
        this.errorTracker = errorTracker;
    }

    @Override
    protected void post(PlaybackEvent type, PlayerEvent event) {
        if (type == PlaybackEvent.ERROR) {
            // For ERROR the parser must produce a PlayerErrorException, or this cast throws on the
            // main thread.
            PlayerErrorException error = (PlayerErrorException) event;
            // Keyed by code, so a later error with the same code replaces the earlier map entry
            // while errorCount still rises. For example, two errors with code 5 leave one entry
            // and a count of 2.
            errorTracker.errorsByCode.put(error.getCode(), error);
            errorTracker.errorCount++;
        }
        // Recording comes first, so a listener reacting to the error already finds it in the
        // tracker.
        super.post(type, event);
    }
}
