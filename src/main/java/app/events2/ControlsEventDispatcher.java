package app.events2;

import android.os.Handler;

import app.event.BusyEvent;
import app.event.ControlBarVisibilityEvent;
import app.event.DrmEvent;
import app.event.EventListener;
import app.event.PlayerEvent;

import java.util.Set;

import app.playback.listeners.ControlBarVisibilityListener;
import app.playback.listeners.ControlsListener;
import app.playback.listeners.DisplayClickListener;
import player.events.ControlsEvent;

/**
 * Controls types carry unlike-named classes: CONTROLS a DrmEvent, DISPLAY_CLICK a BusyEvent.
 * Posting any other class for these types throws at delivery.
 */
public final class ControlsEventDispatcher extends EventDispatcher<ControlsEvent> {
  public ControlsEventDispatcher(Handler handler) {
    super(handler);
  }

  /**
   * Runs later on the handler's thread; a listener that throws ends the loop, so later listeners
   * in the set miss that event.
   */
  @Override
  final void dispatch(ControlsEvent type, Set<EventListener> _listeners, PlayerEvent data) {
    switch (type) {
      case CONTROLS:

        DrmEvent drmEvent;

        drmEvent = (DrmEvent) data;
        for (EventListener listener : _listeners) {
          ((ControlsListener)listener).onControls(drmEvent);
        }
        break;
      case DISPLAY_CLICK:

        BusyEvent busyEvent;

        busyEvent = (BusyEvent) data;
        for (EventListener listener : _listeners) {
          ((DisplayClickListener)listener).onDisplayClick(busyEvent);
        }
        break;
      case CONTROLBAR_VISIBILITY:

        ControlBarVisibilityEvent controlBarVisibilityEvent;

        controlBarVisibilityEvent = (ControlBarVisibilityEvent) data;
        for (EventListener listener : _listeners) {
          ((ControlBarVisibilityListener)listener).onControlBarVisibility(controlBarVisibilityEvent);
        }
        break;
    }
  }
}
