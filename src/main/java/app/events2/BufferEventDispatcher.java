/*
 * Routes buffer change events to RangeListener callbacks on the handler thread.
 */
package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.PlayerEvent;
import app.event.RangeEvent;

import java.util.Set;

import app.playback.listeners.RangeListener;
import player.events.BufferChangeEvent;

/**
 * Handles the single BUFFER_CHANGE type, whose data must be a RangeEvent.
 */
public final class BufferEventDispatcher extends EventDispatcher<BufferChangeEvent> {

  public BufferEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(BufferChangeEvent type, Set<EventListener> listeners, PlayerEvent data) {
    // Any other BufferChangeEvent constant falls through the switch unhandled. The cast comes
    // before the loop, so a payload that is not a RangeEvent throws before any listener is called.
    switch (type) {
      case BUFFER_CHANGE:

        RangeEvent rangeEvent;

        rangeEvent = (RangeEvent) data;
        for (EventListener listener : listeners) {
          ((RangeListener)listener).onRange(rangeEvent);
        }
        break;
    }

  } // end dispatch
}
