/*
 * Delivers quality-level types without an ad-break filter: dispatch picks the event class from the
 * type, casts the data once, then calls each listener in the set through that type's interface.
 */
package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.IndexEvent;
import app.event.PlayerEvent;
import app.event.SegmentListEvent;
import app.event.StateChangeEvent;

import java.util.Set;

import app.playback.listeners.IndexListener;
import app.playback.listeners.SegmentListListener;
import app.playback.listeners.StateChangeListener;
import player.events.LevelsEvent;

/**
 * LEVELS carries a SegmentListEvent, LEVELS_CHANGED an IndexEvent and VISUAL_QUALITY a
 * StateChangeEvent.
 */
public final class QualityEventDispatcher extends EventDispatcher<LevelsEvent> {

  public QualityEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(LevelsEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      case LEVELS:

        SegmentListEvent segmentListEvent;

        // The cast happens before the loop, so wrong data throws ClassCastException with no
        // listener yet called, even for an empty set.
        segmentListEvent = (SegmentListEvent) data;
        for (EventListener listener : listeners) {
          ((SegmentListListener)listener).onSegmentList(segmentListEvent);
        }
        break;
      case LEVELS_CHANGED:

        IndexEvent indexEvent;

        indexEvent = (IndexEvent) data;
        // Each listener must implement IndexListener; otherwise the loop throws and later
        // listeners miss the change.
        for (EventListener listener : listeners) {
          ((IndexListener)listener).onIndex(indexEvent);
        }
        break;
      case VISUAL_QUALITY:

        StateChangeEvent stateChangeEvent;

        stateChangeEvent = (StateChangeEvent) data;
        // VISUAL_QUALITY reaches listeners through StateChangeListener.onStateChange.
        for (EventListener listener : listeners) {
          ((StateChangeListener)listener).onStateChange(stateChangeEvent);
        }
        break;
    }

  } // end dispatch
}
