/*
 * Delivers caption events on the handler thread, casting each posted payload to the class its type
 * requires and calling the matching listener method on every subscriber.
 */
package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.PlayerEvent;
import app.event.QueueEvent;
import app.event.SeekEvent;
import app.event.SegmentsEvent;

import java.util.Set;

import app.playback.listeners.QueueListener;
import app.playback.listeners.SeekListener;
import app.playback.listeners.SegmentsListener;
import player.events.CaptionEvent;

/**
 * Caption types map to unlike-named classes: CAPTIONS_LIST carries a SegmentsEvent and
 * CAPTION_TEXT a QueueEvent; posters must match these.
 */
public final class CaptionEventDispatcher extends EventDispatcher<CaptionEvent> {

  public CaptionEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(CaptionEvent type, Set<EventListener> listeners, PlayerEvent data) {
    // With no default, other CaptionEvent constants are ignored; a payload of the wrong class
    // throws ClassCastException on the handler thread.
    switch (type) {
      case CAPTIONS_LIST:

        SegmentsEvent segmentsEvent;

        segmentsEvent = (SegmentsEvent) data;
        for (EventListener listener : listeners) {
          ((SegmentsListener)listener).onSegments(segmentsEvent);
        }
        break;
      // CAPTIONS_CHANGED carries a SeekEvent to SeekListener, another mapping whose class name
      // differs from the type.
      case CAPTIONS_CHANGED:

        SeekEvent seekEvent;

        seekEvent = (SeekEvent) data;
        for (EventListener listener : listeners) {
          ((SeekListener)listener).onSeek(seekEvent);
        }
        break;
      case CAPTION_TEXT:

        QueueEvent queueEvent;

        queueEvent = (QueueEvent) data;
        for (EventListener listener : listeners) {
          ((QueueListener)listener).onQueue(queueEvent);
        }
        break;
    }

  } // end dispatch
}
