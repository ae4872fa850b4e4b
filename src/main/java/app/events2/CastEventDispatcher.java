package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.LiveEvent;
import app.event.PlayerEvent;

import java.util.Set;

import app.playback.listeners.LiveListener;
import player.events.CastEvent;

/**
 * Only the CAST type is handled, and its data must be a LiveEvent or delivery throws
 * ClassCastException.
 */
public final class CastEventDispatcher extends EventDispatcher<CastEvent> {

  public CastEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(CastEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      case CAST:

        LiveEvent liveEvent;

        liveEvent = (LiveEvent) data;
        for (EventListener listener : listeners) {
          ((LiveListener)listener).onLive(liveEvent);
        }
        break;
    }

  } // end dispatch
}
