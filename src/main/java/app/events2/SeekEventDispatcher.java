/*
 * Delivers internal seek-range events to SeekRangeListener callbacks on the handler thread, keyed
 * by InternalEvent types.
 */
package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.PlayerEvent;

import java.util.Set;

import internal.InternalEvent;
import internal.SeekRangeEvent;
import internal.SeekRangeListener;

public final class SeekEventDispatcher extends EventDispatcher<InternalEvent> {

  public SeekEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(InternalEvent type, Set<EventListener> listeners, PlayerEvent data) {
    // InternalEvent constants with no case here reach no listener; a SEEK_RANGE payload other than
    // SeekRangeEvent throws before the loop.
    switch (type) {
      case SEEK_RANGE:

        SeekRangeEvent seekRangeEvent;

        seekRangeEvent = (SeekRangeEvent) data;
        for (EventListener listener : listeners) {
          ((SeekRangeListener)listener).onSeekRange(seekRangeEvent);
        }
        break;
      case PLAYLIST_ITEM_TRANSITION:
        // the listeners are walked through but not notified
        for (EventListener listener : listeners) {
        }
        break;
    }

  } // end dispatch
}
