/*
 * Delivers seek and time types after the AdFilteredDispatcher base has filtered them: deliver
 * casts the data to the class named for the type and calls each listener's method in turn. The
 * constructor gives the base the playlist and ad dispatchers and an empty allowed array.
 */
package app.events2;

import android.os.Handler;

import app.event.BufferRangeEvent;
import app.event.EventListener;
import app.event.PlayerEvent;
import app.event.SeekRangeEvent;
import app.event.SeekedEvent;

import java.util.Set;

import app.playback.listeners.BufferRangeListener;
import app.playback.listeners.PositionListener;
import app.playback.listeners.SeekedListener;
import player.events.SeekEvent;

/**
 * Seek and time types: SEEK carries a SeekRangeEvent, SEEKED a SeekedEvent and TIME a
 * BufferRangeEvent.
 */
public final class TimeEventDispatcher extends AdFilteredDispatcher<SeekEvent> {

  public TimeEventDispatcher(Handler handler, PlaylistEventDispatcher playListEvents, AdEventDispatcher adEvents) {
    // The empty array means no seek type is allowed during a dai ad break, so SEEK, SEEKED and
    // TIME of the stitched stream are dropped until the break ends or the timeline changes.
    super(handler, playListEvents, adEvents, new SeekEvent[0]);
  }

  /**
   * Only reached for events that passed the ad-break filter.
   */
  @Override
  final void deliver(SeekEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      // SEEK goes to PositionListener.onPositionChanged, so the seek range arrives through a
      // position callback.
      case SEEK:

        SeekRangeEvent seekRangeEvent;

        seekRangeEvent = (SeekRangeEvent) data;
        for (EventListener listener : listeners) {
          ((PositionListener)listener).onPositionChanged(seekRangeEvent);
        }
        break;
      case SEEKED:

        SeekedEvent seekedEvent;

        // SeekedEvent carries one unchecked double, which listeners read through getTime.
        seekedEvent = (SeekedEvent) data;
        for (EventListener listener : listeners) {
          ((SeekedListener)listener).onSeeked(seekedEvent);
        }
        break;
      case TIME:

        BufferRangeEvent bufferRangeEvent;

        bufferRangeEvent = (BufferRangeEvent) data;
        // TIME reaches BufferRangeListener.onBufferRange; a listener of another type throws
        // ClassCastException and the rest of the set is skipped.
        for (EventListener listener : listeners) {
          ((BufferRangeListener)listener).onBufferRange(bufferRangeEvent);
        }
        break;
    }

  } // end dispatch
}
