/*
 * Delivers ad events on the handler thread by casting the posted data to the event class fixed for
 * each ad type and calling the matching callback on every registered listener.
 * EventDispatcher.post hands the listener set and data to this dispatch through its Handler, so a
 * mismatch between type and data class surfaces here as a ClassCastException, not at post time.
 * AD_BREAK_START and AD_BREAK_END also drive AdFilteredDispatcher, which listens to them as
 * CueListener and SourceListener.
 */
package app.events2;

import android.os.Handler;

import app.event.AdBreakEvent;
import app.event.ContentEvent;
import app.event.CueEvent;
import app.event.EventListener;
import app.event.ItemEvent;
import app.event.ItemNameEvent;
import app.event.LabelPairEvent;
import app.event.ManifestEvent;
import app.event.MetadataEvent;
import app.event.NowPlayingEvent;
import app.event.PlayerEvent;
import app.event.PlaylistEvent;
import app.event.PrepareEvent;
import app.event.ProgressEvent;
import app.event.ReasonEvent;
import app.event.ResetEvent;
import app.event.ResolutionEvent;
import app.event.AdWarningEvent;
import app.event.SourceEvent;
import app.event.TrackChangeEvent;
import app.event.TracksEvent;
import app.event.AdScheduleEvent;
import app.event.TransitionEvent;

import java.util.Set;

import app.playback.listeners.AdBreakListener;
import app.playback.listeners.AdListener;
import app.playback.listeners.ContentListener;
import app.playback.listeners.CueListener;
import app.playback.listeners.ItemListener;
import app.playback.listeners.ItemNameListener;
import app.playback.listeners.LabelPairListener;
import app.playback.listeners.ManifestListener;
import app.playback.listeners.MetadataListener;
import app.playback.listeners.NowPlayingListener;
import app.playback.listeners.PlaylistListener;
import app.playback.listeners.PrepareListener;
import app.playback.listeners.ProgressListener;
import app.playback.listeners.ReasonListener;
import app.playback.listeners.ResetListener;
import app.playback.listeners.ResolutionListener;
import app.playback.listeners.AdWarningListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.TrackChangeListener;
import app.playback.listeners.TracksListener;
import app.playback.listeners.AdScheduleListener;
import app.playback.listeners.TransitionListener;
import player.events.AdEvent;

public final class AdEventDispatcher extends EventDispatcher<AdEvent> {

  public AdEventDispatcher(Handler handler) {
    super(handler);
  }

  /**
   * The switch has no default, so an ad type without a case is dropped without error. Each loop
   * iterates a snapshot of the CopyOnWriteArraySet, so listeners added or removed during delivery
   * affect only later events.
   */
  @Override
  final void dispatch(AdEvent type, Set<EventListener> listeners, PlayerEvent data) {
    switch (type) {
      // Listeners here include each AdFilteredDispatcher, whose onCue turns its ad filter on when
      // the cue equals AdClient.IMA_DAI.
      case AD_BREAK_START:

        CueEvent cueEvent;

        // The cast needs the poster to send a CueEvent for this type; anything else throws before
        // any listener runs.
        cueEvent = (CueEvent) data;
        // addListener checks listeners only against type.getEventClass(), so this listener cast
        // holds only when that class is CueListener or a subtype of it; if it throws, earlier
        // listeners have already been notified.
        for (EventListener listener : listeners) {
          ((CueListener)listener).onCue(cueEvent);
        }
        break;
      // AD_BREAK_END reaches AdFilteredDispatcher through onSource, which clears its ad filter.
      case AD_BREAK_END:

        SourceEvent sourceEvent;

        sourceEvent = (SourceEvent) data;
        for (EventListener listener : listeners) {
          ((SourceListener)listener).onSource(sourceEvent);
        }
        break;
      // MetadataEvent here is the app.event listener class, not the player.events enum used by
      // MetadataEventDispatcher.
      case AD_BREAK_IGNORED:

        MetadataEvent metadataEvent;

        metadataEvent = (MetadataEvent) data;
        for (EventListener listener : listeners) {
          ((MetadataListener)listener).onMetadata(metadataEvent);
        }
        break;
      case AD_CLICK:

        ContentEvent contentEvent;

        contentEvent = (ContentEvent) data;
        for (EventListener listener : listeners) {
          ((ContentListener)listener).onContent(contentEvent);
        }
        break;
      case AD_COMPANIONS:

        TracksEvent tracksEvent;

        tracksEvent = (TracksEvent) data;
        for (EventListener listener : listeners) {
          ((TracksListener)listener).onTracks(tracksEvent);
        }
        break;
      // The event class is written fully qualified because the imported AdEvent name already
      // refers to the player.events enum that types this dispatcher.
      case AD_COMPLETE:

        app.event.AdEvent adEvent;

        adEvent = (app.event.AdEvent) data;
        for (EventListener listener : listeners) {
          ((AdListener)listener).onAd(adEvent);
        }
        break;
      // Posters of AD_ERROR must send a ResolutionEvent; any other payload class throws here on
      // the handler thread.
      case AD_ERROR:

        ResolutionEvent resolutionEvent;

        resolutionEvent = (ResolutionEvent) data;
        for (EventListener listener : listeners) {
          ((ResolutionListener)listener).onResolution(resolutionEvent);
        }
        break;
      // AD_WARNING and AD_ERROR use distinct classes, AdWarningEvent and ResolutionEvent, so a
      // warning cannot be posted with the error payload.
      case AD_WARNING:

        AdWarningEvent adWarningEvent;

        adWarningEvent = (AdWarningEvent) data;
        for (EventListener listener : listeners) {
          ((AdWarningListener)listener).onAdWarning(adWarningEvent);
        }
        break;
      // Type names and event classes do not line up by name here; AD_IMPRESSION carries a
      // ManifestEvent, so keep posters in step with this mapping.
      case AD_IMPRESSION:

        ManifestEvent manifestEvent;

        manifestEvent = (ManifestEvent) data;
        for (EventListener listener : listeners) {
          ((ManifestListener)listener).onManifest(manifestEvent);
        }
        break;
      // PlaylistEvent here is the app.event class; the PLAYLIST_ITEM type used by
      // AdFilteredDispatcher comes from player.events.
      case AD_META:

        PlaylistEvent playlistEvent;

        playlistEvent = (PlaylistEvent) data;
        for (EventListener listener : listeners) {
          ((PlaylistListener)listener).onPlaylist(playlistEvent);
        }
        break;
      case AD_PAUSE:

        ReasonEvent reasonEvent;

        reasonEvent = (ReasonEvent) data;
        for (EventListener listener : listeners) {
          ((ReasonListener)listener).onReason(reasonEvent);
        }
        break;
      // AD_LOADED and AD_LOADED_XML are separate types with different classes, TrackChangeEvent
      // and NowPlayingEvent, so each poster must send the class that matches its type.
      case AD_LOADED:

        TrackChangeEvent trackChangeEvent;

        trackChangeEvent = (TrackChangeEvent) data;
        for (EventListener listener : listeners) {
          ((TrackChangeListener)listener).onTrackChange(trackChangeEvent);
        }
        break;
      case AD_LOADED_XML:

        NowPlayingEvent nowPlayingEvent;

        nowPlayingEvent = (NowPlayingEvent) data;
        for (EventListener listener : listeners) {
          ((NowPlayingListener)listener).onNowPlaying(nowPlayingEvent);
        }
        break;
      case AD_PLAY:

        TransitionEvent transitionEvent;

        transitionEvent = (TransitionEvent) data;
        for (EventListener listener : listeners) {
          ((TransitionListener)listener).onTransition(transitionEvent);
        }
        break;
      case AD_REQUEST:

        ItemEvent itemEvent;

        itemEvent = (ItemEvent) data;
        for (EventListener listener : listeners) {
          ((ItemListener)listener).onItem(itemEvent);
        }
        break;
      case AD_SCHEDULE:

        AdScheduleEvent adScheduleEvent;

        adScheduleEvent = (AdScheduleEvent) data;
        for (EventListener listener : listeners) {
          ((AdScheduleListener)listener).onAdSchedule(adScheduleEvent);
        }
        break;
      // A skip posted with any class other than ItemNameEvent throws before any listener runs.
      case AD_SKIPPED:

        ItemNameEvent itemNameEvent;

        itemNameEvent = (ItemNameEvent) data;
        for (EventListener listener : listeners) {
          ((ItemNameListener)listener).onItemName(itemNameEvent);
        }
        break;
      case AD_STARTED:

        LabelPairEvent labelPairEvent;

        labelPairEvent = (LabelPairEvent) data;
        for (EventListener listener : listeners) {
          ((LabelPairListener)listener).onLabelPair(labelPairEvent);
        }
        break;
      // AD_TIME likewise carries a ProgressEvent rather than a time-named class.
      case AD_TIME:

        ProgressEvent progressEvent;

        progressEvent = (ProgressEvent) data;
        for (EventListener listener : listeners) {
          ((ProgressListener)listener).onProgress(progressEvent);
        }
        break;
      case BEFORE_PLAY:

        PrepareEvent prepareEvent;

        prepareEvent = (PrepareEvent) data;
        for (EventListener listener : listeners) {
          ((PrepareListener)listener).onPrepare(prepareEvent);
        }
        break;
      case BEFORE_COMPLETE:

        ResetEvent resetEvent;

        resetEvent = (ResetEvent) data;
        for (EventListener listener : listeners) {
          ((ResetListener)listener).onReset(resetEvent);
        }
        break;
      // AD_VIEWABLE_IMPRESSION, not AD_BREAK_START, is the type that carries an AdBreakEvent;
      // AD_BREAK_START carries a CueEvent.
      case AD_VIEWABLE_IMPRESSION:

        AdBreakEvent adBreakEvent;

        adBreakEvent = (AdBreakEvent) data;
        for (EventListener listener : listeners) {
          ((AdBreakListener)listener).onAdBreak(adBreakEvent);
        }
        break;
    }
  }
}
