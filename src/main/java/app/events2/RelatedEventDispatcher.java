/*
 * Delivers related-content types with no ad-break filter: each case casts the data to one event
 * class and calls one listener method on every listener in the set.
 */
package app.events2;

import android.os.Handler;

import app.event.ContextEvent;
import app.event.EventListener;
import app.event.GroupEvent;
import app.event.PlayerEvent;
import app.event.TrackEvent;

import java.util.Set;

import app.playback.listeners.ContextListener;
import app.playback.listeners.GroupListener;
import app.playback.listeners.TrackListener;
import player.events.MediaStateEvent;

/**
 * Related-content types: OPEN carries a GroupEvent, CLOSE a ContextEvent and PLAY a TrackEvent.
 */
public final class RelatedEventDispatcher extends EventDispatcher<MediaStateEvent> {

  public RelatedEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(MediaStateEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      // OPEN goes to GroupListener.onGroup, CLOSE to ContextListener.onContext and PLAY to
      // TrackListener.onTrack; a listener must implement the interface of the type it is
      // registered under.
      case OPEN:

        GroupEvent groupEvent;

        // Casting before the loop means a mismatched data class throws even when no listener is
        // registered.
        groupEvent = (GroupEvent) data;
        for (EventListener listener : listeners) {
          ((GroupListener)listener).onGroup(groupEvent);
        }
        break;
      case CLOSE:

        ContextEvent contextEvent;

        contextEvent = (ContextEvent) data;
        for (EventListener listener : listeners) {
          ((ContextListener)listener).onContext(contextEvent);
        }
        break;
      case PLAY:

        TrackEvent trackEvent;

        trackEvent = (TrackEvent) data;
        for (EventListener listener : listeners) {
          ((TrackListener)listener).onTrack(trackEvent);
        }
        break;
    }

  } // end dispatch
}
