/*
 * Delivers player control events on the handler thread, casting each payload by its type and
 * calling the matching listener callback on every subscriber.
 */
package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.LoopEvent;
import app.event.MutedEvent;
import app.event.PlayerEvent;
import app.event.StartEvent;

import java.util.Set;

import app.playback.listeners.LoopListener;
import app.playback.listeners.MutedListener;
import app.playback.listeners.StartListener;
import player.events.ControlsEvent;

/**
 * Controls types carry unlike-named classes: CONTROLS a LoopEvent, DISPLAY_CLICK a StartEvent.
 * Posting any other class for these types throws at delivery.
 */
public final class ControlsEventDispatcher extends EventDispatcher<ControlsEvent> {
  public ControlsEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(ControlsEvent type, Set<EventListener> listeners, PlayerEvent data) {
    // ControlsEvent constants not listed here reach no listener, as there is no default case.
    switch (type) {
      case CONTROLS:

        LoopEvent loopEvent;

        loopEvent = (LoopEvent) data;
        // Listener casts rely on addListener having checked type.getEventClass(); if that class is
        // not LoopListener or a subtype, this throws partway through the loop.
        for (EventListener listener : listeners) {
          ((LoopListener)listener).onLoop(loopEvent);
        }
        break;
      case DISPLAY_CLICK:

        StartEvent startEvent;

        startEvent = (StartEvent) data;
        for (EventListener listener : listeners) {
          ((StartListener)listener).onStart(startEvent);
        }
        break;
      // CONTROLBAR_VISIBILITY carries a MutedEvent to MutedListener, so visibility posters must
      // send that class.
      case CONTROLBAR_VISIBILITY:

        MutedEvent mutedEvent;

        mutedEvent = (MutedEvent) data;
        for (EventListener listener : listeners) {
          ((MutedListener)listener).onMuted(mutedEvent);
        }
        break;
    }
  }
}
