/*
 * Turns a posted FULLSCREEN event into onAutoPlay calls on every listener in the set; as a plain
 * EventDispatcher it has no ad-break filter in front.
 */
package app.events2;

import android.os.Handler;

import app.event.AutoPlayEvent;
import app.event.EventListener;
import app.event.PlayerEvent;

import java.util.Set;

import app.playback.listeners.AutoPlayListener;
import player.events.FullscreenEvent;

/**
 * Handles the single FULLSCREEN type, whose data must be an AutoPlayEvent.
 */
public final class FullscreenEventDispatcher extends EventDispatcher<FullscreenEvent> {

  public FullscreenEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(FullscreenEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      case FULLSCREEN:

        AutoPlayEvent autoPlayEvent;

        // Data of any other class throws ClassCastException here, before any listener runs.
        autoPlayEvent = (AutoPlayEvent) data;
        // Every listener must be an AutoPlayListener; one that is not throws mid-loop and the rest
        // are skipped.
        for (EventListener listener : listeners) {
          ((AutoPlayListener)listener).onAutoPlay(autoPlayEvent);
        }
        break;
    }

  } // end dispatch
}
