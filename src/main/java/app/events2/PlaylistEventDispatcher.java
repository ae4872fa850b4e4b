/*
 * Delivers playlist types straight to their listeners: dispatch casts the data to the class each
 * type needs and calls one method per listener, with no ad-break filter since it extends
 * EventDispatcher directly. An instance is also passed into the constructors of the ad-filtered
 * dispatchers.
 */
package app.events2;

import android.os.Handler;

import app.event.CaptionsEvent;
import app.event.EventListener;
import app.event.IndexedTrackEvent;
import app.event.PlayerEvent;
import app.event.ResumeEvent;

import java.util.Set;

import app.playback.listeners.CaptionsListener;
import app.playback.listeners.ResumeListener;
import app.playback.listeners.TimelineChangeListener;
import player.events.PlaylistEvent;

/**
 * PLAYLIST carries a CaptionsEvent, PLAYLIST_ITEM an IndexedTrackEvent and PLAYLIST_COMPLETE a
 * ResumeEvent; posters must send exactly these classes.
 */
public final class PlaylistEventDispatcher extends EventDispatcher<PlaylistEvent> {

  public PlaylistEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(PlaylistEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      case PLAYLIST:

        CaptionsEvent captionsEvent;

        captionsEvent = (CaptionsEvent) data;
        for (EventListener listener : listeners) {
          ((CaptionsListener)listener).onCaptions(captionsEvent);
        }
        break;
      // PLAYLIST_ITEM goes to TimelineChangeListener.onTimelineChanged, so listeners learn of an
      // item change through that interface.
      case PLAYLIST_ITEM:

        IndexedTrackEvent indexedTrackEvent;

        indexedTrackEvent = (IndexedTrackEvent) data;
        // A listener of another type throws ClassCastException and stops the loop for the rest.
        for (EventListener listener : listeners) {
          ((TimelineChangeListener)listener).onTimelineChanged(indexedTrackEvent);
        }
        break;
      case PLAYLIST_COMPLETE:

        ResumeEvent resumeEvent;

        resumeEvent = (ResumeEvent) data;
        for (EventListener listener : listeners) {
          ((ResumeListener)listener).onResume(resumeEvent);
        }
        break;
    }

  } // end dispatch
}
