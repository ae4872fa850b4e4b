/*
 * Fans playback types out to listeners once the AdFilteredDispatcher base has passed them: deliver
 * switches on the type, casts the data to that type's event class and calls the matching listener
 * method on each listener in the set. The constructor hands the base the playlist and ad
 * dispatchers plus the array of types still allowed in an ad break. Posters and listeners must
 * agree with the pairings below, since a mismatch surfaces only as a ClassCastException at
 * delivery.
 */
package app.events2;

import android.os.Handler;

import app.event.ConfigEvent;
import app.event.ErrorEvent;
import app.event.EventListener;
import app.event.MetadataTagEvent;
import app.event.PlayerEvent;
import app.event.RequestEvent;
import app.event.ShutdownEvent;
import app.event.StateEvent;
import app.event.TimeEvent;
import app.event.TimeOffsetEvent;
import app.event.TimelineEvent;

import java.util.Set;

import app.playback.listeners.ConfigListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.MetadataTagListener;
import app.playback.listeners.RequestListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.ShutdownListener;
import app.playback.listeners.StateListener;
import app.playback.listeners.TimeListener;
import app.playback.listeners.TimeOffsetListener;
import player.events.PlaybackEvent;

/**
 * Playback state types; each carries the class its parser builds, ERROR a PlayerErrorException
 * (an ErrorEvent).
 */
public final class PlaybackEventDispatcher extends AdFilteredDispatcher<PlaybackEvent> {

  public PlaybackEventDispatcher(Handler handler, PlaylistEventDispatcher playListEvents, AdEventDispatcher adEvents) {
    // Only ERROR and WARNING are allowed during a dai ad break; the play state of the stitched
    // stream is dropped until the break ends or the timeline changes.
    super(handler, playListEvents, adEvents, new PlaybackEvent[]{PlaybackEvent.ERROR, PlaybackEvent.WARNING});
  }

  /**
   * Only reached for events that passed the ad-break filter.
   */
  @Override
  final void deliver(PlaybackEvent type, Set<EventListener> listeners, PlayerEvent data) {
    // A type with no case here falls out of the switch, so it reaches no listener and throws
    // nothing.
    switch (type) {
      // PLAY pairs TimelineEvent data with SeekStartListener.onSeekStarted, so code posting PLAY
      // must send a TimelineEvent.
      case PLAY:

        TimelineEvent timelineEvent;

        timelineEvent = (TimelineEvent) data;
        // A listener that does not implement SeekStartListener throws ClassCastException here and
        // the listeners after it in the set are not called; the same holds for every loop below.
        for (EventListener listener : listeners) {
          ((SeekStartListener)listener).onSeekStarted(timelineEvent);
        }
        break;
      case PAUSE:

        RequestEvent requestEvent;

        requestEvent = (RequestEvent) data;
        for (EventListener listener : listeners) {
          ((RequestListener)listener).onRequest(requestEvent);
        }
        break;
      case BUFFER:

        StateEvent stateEvent;

        stateEvent = (StateEvent) data;
        for (EventListener listener : listeners) {
          ((StateListener)listener).onState(stateEvent);
        }
        break;
      case IDLE:

        ConfigEvent configEvent;

        configEvent = (ConfigEvent) data;
        for (EventListener listener : listeners) {
          ((ConfigListener)listener).onConfig(configEvent);
        }
        break;
      case COMPLETE:

        ShutdownEvent shutdownEvent;

        shutdownEvent = (ShutdownEvent) data;
        for (EventListener listener : listeners) {
          ((ShutdownListener)listener).onShutdown(shutdownEvent);
        }
        break;
      case FIRST_FRAME:

        TimeOffsetEvent timeOffsetEvent;

        timeOffsetEvent = (TimeOffsetEvent) data;
        for (EventListener listener : listeners) {
          ((TimeOffsetListener)listener).onTimeOffset(timeOffsetEvent);
        }
        break;
      // ERROR and WARNING are the only entries of the constructor's allowed array, so these two
      // cases are the ones reached while the ad-break filter holds.
      case ERROR:

        ErrorEvent errorEvent;

        errorEvent = (ErrorEvent) data;
        for (EventListener listener : listeners) {
          ((ErrorListener)listener).onError(errorEvent);
        }
        break;
      case WARNING:

        MetadataTagEvent metadataTagEvent;

        metadataTagEvent = (MetadataTagEvent) data;
        for (EventListener listener : listeners) {
          ((MetadataTagListener)listener).onMetadataTag(metadataTagEvent);
        }
        break;
      // The rate change rides on a TimeEvent and goes to TimeListener.onPlaybackRateChanged.
      case PLAYBACK_RATE_CHANGED:

        TimeEvent playbackRateEvent;

        playbackRateEvent = (TimeEvent) data;
        for (EventListener listener : listeners) {
          ((TimeListener)listener).onPlaybackRateChanged(playbackRateEvent);
        }
        break;
    }

  } // end dispatch
}
