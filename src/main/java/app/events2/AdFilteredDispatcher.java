/*
 * Base class for dispatchers that suppress events while the last ad cue was AdClient.IMA_DAI. It
 * listens to the playlist and ad dispatchers to keep a dai flag, and its dispatch forwards to
 * deliver only when the flag is off or the type is in the allowed list.
 */
package app.events2;

import android.os.Handler;

import app.event.CueEvent;
import app.event.EventListener;
import app.event.IndexedTrackEvent;
import app.event.PlayerEvent;
import app.event.SourceEvent;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import ads.AdClient;
import app.playback.listeners.CueListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.TimelineChangeListener;
import player.events.AdEvent;
import player.events.EventType;
import player.events.PlaylistEvent;

public abstract class AdFilteredDispatcher<T extends Enum<T> & EventType> extends EventDispatcher<T> implements SourceListener, CueListener, TimelineChangeListener {

  /**
   * Set by onCue and cleared by onSource and onTimelineChanged; read in dispatch on the handler
   * thread.
   */
  private boolean dai;
  private List<T> types;

  public AdFilteredDispatcher(Handler handler, PlaylistEventDispatcher playlistEvents, AdEventDispatcher adEvents, T[] types) {
    super(handler);

    this.types = Arrays.asList(types);

    // Registration happens in the constructor, so both dispatchers must exist first.
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    adEvents.addListener(AdEvent.AD_BREAK_START, this);
    adEvents.addListener(AdEvent.AD_BREAK_END, this);
  }

  @Override
  public void onCue(CueEvent event) {
    this.dai = event.getCue() == AdClient.IMA_DAI;
  }

  @Override
  public void onTimelineChanged(IndexedTrackEvent event) {
    this.dai = false;
  }

  @Override
  final void dispatch(T type, Set<EventListener> listeners, PlayerEvent data) {
    // Example: with types empty, as in MetadataEventDispatcher, every event is dropped while dai
    // is true, and all of them pass when it is false.
    boolean allowed = types.contains(type);
    if (dai && !allowed) {
      return;
    }

    deliver(type, listeners, data);
  }

  @Override
  public void onSource(SourceEvent event) {
    this.dai = false;
  }

  /**
   * Declaration of the delivery method.
   * @param type the event enum type.
   * @param listeners the listeners for the current event enum type.
   * @param data the event object being posted.
   */
  abstract void deliver(T type, Set<EventListener> listeners, PlayerEvent data);
}
