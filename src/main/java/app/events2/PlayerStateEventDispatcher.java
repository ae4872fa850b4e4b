/*
 * Delivers open and close player state events to listeners on the handler thread, casting each
 * payload to its type's class.
 */
package app.events2;

import android.os.Handler;

import app.event.BufferEvent;
import app.event.EventListener;
import app.event.PlayerEvent;
import app.event.StopEvent;

import java.util.Set;

import app.playback.listeners.BufferListener;
import app.playback.listeners.StopListener;
import player.events.OpenCloseEvent;

public final class PlayerStateEventDispatcher extends EventDispatcher<OpenCloseEvent> {

  public PlayerStateEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(OpenCloseEvent type, Set<EventListener> listeners, PlayerEvent data) {
    // There is no default, so other OpenCloseEvent constants are ignored.
    switch (type) {
      // OPEN maps to StopEvent and CLOSE to BufferEvent; posters must send these classes or
      // delivery throws ClassCastException.
      case OPEN:

        StopEvent stopEvent;

        stopEvent = (StopEvent) data;
        for (EventListener listener : listeners) {
          ((StopListener)listener).onStop(stopEvent);
        }
        break;
      case CLOSE:

        BufferEvent bufferEvent;

        bufferEvent = (BufferEvent) data;
        for (EventListener listener : listeners) {
          ((BufferListener)listener).onBuffer(bufferEvent);
        }
        break;
    }

  } // end dispatch
}
