package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.IndexReadyEvent;
import app.event.PlayerEvent;

import java.util.Set;

import app.playback.listeners.BufferChangeListener;
import player.events.BufferChangeEvent;

/**
 * Handles the single BUFFER_CHANGE type, whose data must be an IndexReadyEvent.
 */
public final class BufferEventDispatcher extends EventDispatcher<BufferChangeEvent> {

  public BufferEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(BufferChangeEvent type, Set<EventListener> _listeners, PlayerEvent data) {
    // Any other constant of the enum would reach no listener.
    switch (type) {
      case BUFFER_CHANGE:

        IndexReadyEvent indexReadyEvent;

        indexReadyEvent = (IndexReadyEvent) data;
        for (EventListener listener : _listeners) {
          ((BufferChangeListener)listener).onBufferChange(indexReadyEvent);
        }
        break;
    }

  } // end dispatch
}
