package app.events2;

import android.os.Handler;

import app.event.CaptionsChangedEvent;
import app.event.DisposeEvent;
import app.event.EventListener;
import app.event.EventTimeEvent;
import app.event.PlayerEvent;

import java.util.Set;

import app.playback.listeners.CaptionTextListener;
import app.playback.listeners.CaptionsChangedListener;
import app.playback.listeners.CaptionsListListener;
import player.events.CaptionEvent;

/**
 * Caption types map to unlike-named classes: CAPTIONS_LIST carries an EventTimeEvent and
 * CAPTION_TEXT a DisposeEvent; posters must match these.
 */
public final class CaptionEventDispatcher extends EventDispatcher<CaptionEvent> {

  public CaptionEventDispatcher(Handler handler) {
    super(handler);
  }

  /**
   * Runs on the handler's thread; a mismatched data class throws ClassCastException there, and a
   * throwing listener stops the rest of the loop.
   */
  @Override
  final void dispatch(CaptionEvent type, Set<EventListener> _listeners, PlayerEvent data) {
    switch (type) {
      case CAPTIONS_LIST:

        EventTimeEvent eventTimeEvent;

        eventTimeEvent = (EventTimeEvent) data;
        for (EventListener listener : _listeners) {
          ((CaptionsListListener)listener).onCaptionsList(eventTimeEvent);
        }
        break;
      case CAPTIONS_CHANGED:

        CaptionsChangedEvent captionsChangedEvent;

        captionsChangedEvent = (CaptionsChangedEvent) data;
        for (EventListener listener : _listeners) {
          ((CaptionsChangedListener)listener).onCaptionsChanged(captionsChangedEvent);
        }
        break;
      case CAPTION_TEXT:

        DisposeEvent disposeEvent;

        disposeEvent = (DisposeEvent) data;
        for (EventListener listener : _listeners) {
          ((CaptionTextListener)listener).onCaptionText(disposeEvent);
        }
        break;
    }

  } // end dispatch
}
