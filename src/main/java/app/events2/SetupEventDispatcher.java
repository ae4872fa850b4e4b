/*
 * Delivers setup lifecycle events on the handler thread, casting each payload to the class fixed
 * for its type and calling every listener.
 */
package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.NamedIndexEvent;
import app.event.PlayerEvent;
import app.event.ScaleEvent;
import app.setup.SetupInfo;

import java.util.Set;

import app.playback.listeners.NamedIndexListener;
import app.playback.listeners.ScaleListener;
import player.events.SetupEvent;
import setup.SetupListener;

/**
 * SETUP carries a SetupInfo for the setup SetupListener, READY a ScaleEvent, SETUP_ERROR
 * a NamedIndexEvent.
 */
public final class SetupEventDispatcher extends EventDispatcher<SetupEvent> {

  public SetupEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(SetupEvent type, Set<EventListener> listeners, PlayerEvent data) {
    // Other SetupEvent constants fall through with no delivery, since the switch has no default.
    switch (type) {
      case SETUP:

        SetupInfo setupInfo;

        setupInfo = (SetupInfo) data;
        // SetupListener comes from the setup package, not app.playback.listeners, so SETUP
        // registrations must implement that interface for this cast to hold.
        for (EventListener listener : listeners) {
          ((SetupListener)listener).onSetup(setupInfo);
        }
        break;
      case READY:

        ScaleEvent scaleEvent;

        scaleEvent = (ScaleEvent) data;
        for (EventListener listener : listeners) {
          ((ScaleListener)listener).onScale(scaleEvent);
        }
        break;
      case SETUP_ERROR:

        NamedIndexEvent namedIndexEvent;

        namedIndexEvent = (NamedIndexEvent) data;
        for (EventListener listener : listeners) {
          ((NamedIndexListener)listener).onNamedIndex(namedIndexEvent);
        }
        break;
    }

  } // end dispatch
}
