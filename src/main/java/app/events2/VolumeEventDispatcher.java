/*
 * Delivers volume types without an ad-break filter: dispatch casts the data to the type's event
 * class once, then calls onFlag for MUTE or onCount for VOLUME on every listener in the set.
 */
package app.events2;

import android.os.Handler;

import app.event.CountEvent;
import app.event.EventListener;
import app.event.FlagEvent;
import app.event.PlayerEvent;

import java.util.Set;

import app.playback.listeners.CountListener;
import app.playback.listeners.FlagListener;
import player.events.VolumeEvent;

/**
 * MUTE carries a FlagEvent and VOLUME a CountEvent.
 */
public final class VolumeEventDispatcher extends EventDispatcher<VolumeEvent> {

  public VolumeEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(VolumeEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      case MUTE:

        FlagEvent flagEvent;

        // Data posted with the wrong class throws ClassCastException before any listener is told.
        flagEvent = (FlagEvent) data;
        for (EventListener listener : listeners) {
          ((FlagListener)listener).onFlag(flagEvent);
        }
        break;
      case VOLUME:

        CountEvent countEvent;

        // A listener lacking CountListener stops the loop with ClassCastException.
        countEvent = (CountEvent) data;
        for (EventListener listener : listeners) {
          ((CountListener)listener).onCount(countEvent);
        }
        break;
    }

  } // end dispatch
}
