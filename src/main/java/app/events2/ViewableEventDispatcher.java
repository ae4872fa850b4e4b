/*
 * Delivers the VIEWABLE type, unfiltered, by casting the data to ToggleEvent and calling onToggle
 * on each listener in the set.
 */
package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.PlayerEvent;
import app.event.ToggleEvent;

import java.util.Set;

import app.playback.listeners.ToggleListener;
import player.events.ViewableEvent;

/**
 * Handles the single VIEWABLE type, whose data must be a ToggleEvent.
 */
public final class ViewableEventDispatcher extends EventDispatcher<ViewableEvent> {

  public ViewableEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(ViewableEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      case VIEWABLE:

        ToggleEvent toggleEvent;

        // Data that is not a ToggleEvent throws here before the loop; a listener that is not a
        // ToggleListener throws inside it and the rest are skipped.
        toggleEvent = (ToggleEvent) data;
        for (EventListener listener : listeners) {
          ((ToggleListener)listener).onToggle(toggleEvent);
        }
        break;
    }

  } // end dispatch
}
