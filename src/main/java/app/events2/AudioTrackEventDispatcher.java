package app.events2;

import android.os.Handler;

import app.event.AudioTracksEvent;
import app.event.EventListener;
import app.event.IndexEvent;
import app.event.PlayerEvent;

import java.util.Set;

import app.playback.listeners.AudioTrackChangedListener;
import app.playback.listeners.AudioTracksListener;
import player.events.AudioTrackEvent;

/**
 * AUDIO_TRACKS carries an AudioTracksEvent and AUDIO_TRACK_CHANGED an IndexEvent; posters must
 * send exactly those classes.
 */
public final class AudioTrackEventDispatcher extends EventDispatcher<AudioTrackEvent> {

  public AudioTrackEventDispatcher(Handler handler) {
    super(handler);
  }

  /**
   * Runs on the handler's thread; a wrong data class throws ClassCastException there and stops
   * delivery to the remaining listeners.
   */
  @Override
  final void dispatch(AudioTrackEvent type, Set<EventListener> _listeners, PlayerEvent data) {
    switch (type) {
      case AUDIO_TRACKS:

        AudioTracksEvent audioTracksEvent;

        audioTracksEvent = ((AudioTracksEvent) data);
        for (EventListener listener : _listeners) {
          ((AudioTracksListener)listener).onAudioTracks(audioTracksEvent);
        }
        break;
      case AUDIO_TRACK_CHANGED:

        IndexEvent indexEvent;

        indexEvent = ((IndexEvent) data);
        for (EventListener listener : _listeners) {
          ((AudioTrackChangedListener)listener).onAudioTrackChanged(indexEvent);
        }
        break;
    }

  } // end dispatch
}
