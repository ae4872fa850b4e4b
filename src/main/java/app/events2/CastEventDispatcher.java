package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.MuxDataEvent;
import app.event.PlayerEvent;

import java.util.Set;

import app.playback.listeners.CastListener;
import player.events.CastEvent;

/**
 * Only the CAST type is handled, and its data must be a MuxDataEvent or delivery throws
 * ClassCastException.
 */
public final class CastEventDispatcher extends EventDispatcher<CastEvent> {

  public CastEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(CastEvent type, Set<EventListener> _listeners, PlayerEvent data) {
    switch (type) {
      case CAST:

        MuxDataEvent muxDataEvent;

        muxDataEvent = (MuxDataEvent) data;
        for (EventListener listener : _listeners) {
          ((CastListener)listener).onCast(muxDataEvent);
        }
        break;
    }

  } // end dispatch
}
