/*
 * Delivers metadata events through AdFilteredDispatcher, which can drop them during DAI ad breaks
 * before deliver runs.
 */
package app.events2;

import android.os.Handler;

import app.event.ErrorDetailEvent;
import app.event.EventListener;
import app.event.LoadEvent;
import app.event.PlayerEvent;

import java.util.Set;

import app.playback.listeners.ErrorDetailListener;
import app.playback.listeners.LoadListener;
import player.events.MetadataEvent;

public final class MetadataEventDispatcher extends AdFilteredDispatcher<MetadataEvent> {

  public MetadataEventDispatcher(Handler handler, PlaylistEventDispatcher playListEvents, AdEventDispatcher adEvents) {
    // The empty allowed-type array means every metadata event is suppressed while the inherited
    // dai flag is set.
    super(handler, playListEvents, adEvents, new MetadataEvent[0]);
  }

  @Override
  final void deliver(MetadataEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      // META carries an ErrorDetailEvent and METADATA_CUE_PARSED a LoadEvent; other classes throw,
      // and other types are ignored.
      case META:

        ErrorDetailEvent errorDetailEvent;

        errorDetailEvent = (ErrorDetailEvent) data;
        for (EventListener listener : listeners) {
          ((ErrorDetailListener)listener).onErrorDetail(errorDetailEvent);
        }
        break;
      case METADATA_CUE_PARSED:

        LoadEvent loadEvent;

        loadEvent = (LoadEvent) data;
        for (EventListener listener : listeners) {
          ((LoadListener)listener).onLoad(loadEvent);
        }
        break;
    }

  } // end dispatch
}
