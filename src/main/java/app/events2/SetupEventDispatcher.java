package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.NamedIndexEvent;
import app.event.PlayerEvent;
import app.event.ScaleEvent;

import java.util.Set;

import app.playback.listeners.ReadyListener;
import app.playback.listeners.SetupErrorListener;
import internal.PlayerSetupEvent;
import internal.SetupListener;
import player.events.SetupEvent;

/**
 * SETUP carries a PlayerSetupEvent for the internal SetupListener, READY a ScaleEvent, SETUP_ERROR
 * a NamedIndexEvent.
 */
public final class SetupEventDispatcher extends EventDispatcher<SetupEvent> {

  public SetupEventDispatcher(Handler handler) {
    super(handler);
  }

  /**
   * Runs on the handler's thread; a wrong data class throws ClassCastException before any listener
   * of that type runs.
   */
  @Override
  final void dispatch(SetupEvent type, Set<EventListener> _listeners, PlayerEvent data) {
    switch (type) {
      case SETUP:

        PlayerSetupEvent runnableEvent;

        runnableEvent = (PlayerSetupEvent) data;
        for (EventListener listener : _listeners) {
          ((SetupListener)listener).onSetup(runnableEvent);
        }
        break;
      case READY:

        ScaleEvent scaleEvent;

        scaleEvent = (ScaleEvent) data;
        for (EventListener listener : _listeners) {
          ((ReadyListener)listener).onReady(scaleEvent);
        }
        break;
      case SETUP_ERROR:

        NamedIndexEvent namedIndexEvent;

        namedIndexEvent = (NamedIndexEvent) data;
        for (EventListener listener : _listeners) {
          ((SetupErrorListener)listener).onSetupError(namedIndexEvent);
        }
        break;
    }

  } // end dispatch
}
