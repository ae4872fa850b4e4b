/*
 * Delivers audio track events on the handler thread by casting the posted data to each type's
 * event class and calling every listener.
 */
package app.events2;

import android.os.Handler;

import app.event.AttemptEvent;
import app.event.EventListener;
import app.event.PlayerEvent;
import app.event.TrackListEvent;

import java.util.Set;

import app.playback.listeners.AttemptListener;
import app.playback.listeners.TrackListListener;
import player.events.AudioTrackEvent;

/**
 * AUDIO_TRACKS carries a TrackListEvent and AUDIO_TRACK_CHANGED an AttemptEvent; posters must
 * send exactly those classes.
 */
public final class AudioTrackEventDispatcher extends EventDispatcher<AudioTrackEvent> {

  public AudioTrackEventDispatcher(Handler handler) {
    super(handler);
  }

  @Override
  final void dispatch(AudioTrackEvent type, Set<EventListener> listeners, PlayerEvent data) {
    // There is no default case, so an AudioTrackEvent constant without a case reaches no listener.
    switch (type) {
      case AUDIO_TRACKS:

        TrackListEvent trackListEvent;

        trackListEvent = ((TrackListEvent) data);
        for (EventListener listener : listeners) {
          ((TrackListListener)listener).onTrackList(trackListEvent);
        }
        break;
      case AUDIO_TRACK_CHANGED:

        AttemptEvent attemptEvent;

        // A wrong payload class throws ClassCastException before the loop, so no listener of that
        // post is called.
        attemptEvent = ((AttemptEvent) data);
        for (EventListener listener : listeners) {
          ((AttemptListener)listener).onAttempt(attemptEvent);
        }
        break;
    }

  } // end dispatch
}
