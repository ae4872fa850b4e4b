package app.events2;

import android.os.Handler;

import app.event.AdBreakEndEvent;
import app.event.AdCompleteEvent;
import app.event.AdErrorEvent;
import app.event.AdPauseEvent;
import app.event.AdScheduleEvent;
import app.event.AdViewableImpressionEvent;
import app.event.AdWarningEvent;
import app.event.AttemptEvent;
import app.event.EventListener;
import app.event.ItemChangeEvent;
import app.event.ItemIteratorEvent;
import app.event.LoadEvent;
import app.event.PlayerEvent;
import app.event.PlayerSelectEvent;
import app.event.QueueChangeEvent;
import app.event.QueueEvent;
import app.event.QueueLabelEvent;
import app.event.RangeChangeEvent;
import app.event.RenditionEvent;
import app.event.RequestEvent;
import app.event.ResetBufferEvent;
import app.event.SeekToItemEvent;
import app.event.TimeEvent;
import app.event.TrackListEvent;

import java.util.Set;

import app.playback.listeners.AdBreakEndListener;
import app.playback.listeners.AdBreakIgnoredListener;
import app.playback.listeners.AdBreakStartListener;
import app.playback.listeners.AdClickListener;
import app.playback.listeners.AdCompanionsListener;
import app.playback.listeners.AdCompleteListener;
import app.playback.listeners.AdErrorListener;
import app.playback.listeners.AdImpressionListener;
import app.playback.listeners.AdLoadedListener;
import app.playback.listeners.AdLoadedXmlListener;
import app.playback.listeners.AdMetaListener;
import app.playback.listeners.AdPauseListener;
import app.playback.listeners.AdPlayListener;
import app.playback.listeners.AdRequestListener;
import app.playback.listeners.AdScheduleListener;
import app.playback.listeners.AdSkippedListener;
import app.playback.listeners.AdStartedListener;
import app.playback.listeners.AdTimeListener;
import app.playback.listeners.AdViewableImpressionListener;
import app.playback.listeners.AdWarningListener;
import app.playback.listeners.BeforeCompleteListener;
import app.playback.listeners.BeforePlayListener;
import player.events.AdEvent;

/**
 * Delivers ad events posted through EventDispatcher. Each type is bound to one PlayerEvent
 * subclass and one listener interface, and both must match what posters send and what addListener
 * accepted.
 */
public final class AdEventDispatcher extends EventDispatcher<AdEvent> {

  public AdEventDispatcher(Handler handler) {
    super(handler);
  }

  /**
   * Runs later on the handler's thread, not inside post. A data object of the wrong class throws
   * ClassCastException here, so the failure shows up away from the poster.
   */
  @Override
  final void dispatch(AdEvent type, Set<EventListener> _listeners, PlayerEvent data) {
    // A type with no case falls out of the switch and reaches no listener.
    switch (type) {
      // AdFilteredDispatcher subscribes to this type to start filtering its own events during a
      // dai ad break.
      case AD_BREAK_START:

        LoadEvent loadEvent;

        // The cast needs the poster to send a LoadEvent for this type; anything else throws before
        // any listener runs.
        loadEvent = (LoadEvent) data;
        // The set is iterated by snapshot, so listeners added or removed in a callback do not
        // change this round.
        for (EventListener listener : _listeners) {
          ((AdBreakStartListener)listener).onAdBreakStart(loadEvent);
        }
        // Each break is needed; falling through would recast the same data to the next case's
        // class and throw.
        break;
      // AdFilteredDispatcher clears its dai flag when this type is delivered to it.
      case AD_BREAK_END:

        AdBreakEndEvent adBreakEndEvent;

        adBreakEndEvent = (AdBreakEndEvent) data;
        // One listener throwing stops the loop, so later listeners in the set miss this event.
        for (EventListener listener : _listeners) {
          ((AdBreakEndListener)listener).onAdBreakEnd(adBreakEndEvent);
        }
        break;
      case AD_BREAK_IGNORED:

        ItemChangeEvent itemChangeEvent;

        itemChangeEvent = (ItemChangeEvent) data;
        for (EventListener listener : _listeners) {
          ((AdBreakIgnoredListener)listener).onAdBreakIgnored(itemChangeEvent);
        }
        break;
      case AD_CLICK:

        ItemIteratorEvent itemIteratorEvent;

        itemIteratorEvent = (ItemIteratorEvent) data;
        for (EventListener listener : _listeners) {
          ((AdClickListener)listener).onAdClick(itemIteratorEvent);
        }
        break;
      case AD_COMPANIONS:

        PlayerSelectEvent playerSelectEvent;

        playerSelectEvent = (PlayerSelectEvent) data;
        for (EventListener listener : _listeners) {
          ((AdCompanionsListener)listener).onAdCompanions(playerSelectEvent);
        }
        break;
      case AD_COMPLETE:

        AdCompleteEvent adCompleteEvent;

        adCompleteEvent = (AdCompleteEvent) data;
        for (EventListener listener : _listeners) {
          ((AdCompleteListener)listener).onAdComplete(adCompleteEvent);
        }
        break;
      case AD_ERROR:

        AdErrorEvent adErrorEvent;

        adErrorEvent = (AdErrorEvent) data;
        for (EventListener listener : _listeners) {
          ((AdErrorListener)listener).onAdError(adErrorEvent);
        }
        break;
      case AD_WARNING:

        AdWarningEvent adWarningEvent;

        adWarningEvent = (AdWarningEvent) data;
        for (EventListener listener : _listeners) {
          ((AdWarningListener)listener).onAdWarning(adWarningEvent);
        }
        break;
      // Type names and event classes do not line up by name here; AD_IMPRESSION carries a
      // TimeEvent, so keep posters in step with this mapping.
      case AD_IMPRESSION:

        TimeEvent timeEvent;

        timeEvent = (TimeEvent) data;
        for (EventListener listener : _listeners) {
          ((AdImpressionListener)listener).onAdImpression(timeEvent);
        }
        break;
      case AD_META:

        TrackListEvent trackListEvent;

        trackListEvent = (TrackListEvent) data;
        for (EventListener listener : _listeners) {
          ((AdMetaListener)listener).onAdMeta(trackListEvent);
        }
        break;
      case AD_PAUSE:

        AdPauseEvent adPauseEvent;

        adPauseEvent = (AdPauseEvent) data;
        for (EventListener listener : _listeners) {
          ((AdPauseListener)listener).onAdPause(adPauseEvent);
        }
        break;
      case AD_LOADED:

        QueueChangeEvent queueChangeEvent;

        queueChangeEvent = (QueueChangeEvent) data;
        for (EventListener listener : _listeners) {
          ((AdLoadedListener)listener).onAdLoaded(queueChangeEvent);
        }
        break;
      case AD_LOADED_XML:

        AttemptEvent attemptEvent;

        attemptEvent = (AttemptEvent) data;
        for (EventListener listener : _listeners) {
          ((AdLoadedXmlListener)listener).onAdLoadedXml(attemptEvent);
        }
        break;
      case AD_PLAY:

        QueueEvent queueEvent;

        queueEvent = (QueueEvent) data;
        for (EventListener listener : _listeners) {
          ((AdPlayListener)listener).onAdPlay(queueEvent);
        }
        break;
      case AD_REQUEST:

        RangeChangeEvent rangeChangeEvent;

        rangeChangeEvent = (RangeChangeEvent) data;
        for (EventListener listener : _listeners) {
          ((AdRequestListener)listener).onAdRequest(rangeChangeEvent);
        }
        break;
      case AD_SCHEDULE:

        AdScheduleEvent adScheduleEvent;

        adScheduleEvent = (AdScheduleEvent) data;
        for (EventListener listener : _listeners) {
          ((AdScheduleListener)listener).onAdSchedule(adScheduleEvent);
        }
        break;
      case AD_SKIPPED:

        QueueLabelEvent queueLabelEvent;

        queueLabelEvent = (QueueLabelEvent) data;
        for (EventListener listener : _listeners) {
          ((AdSkippedListener)listener).onAdSkipped(queueLabelEvent);
        }
        break;
      case AD_STARTED:

        RenditionEvent renditionEvent;

        renditionEvent = (RenditionEvent) data;
        for (EventListener listener : _listeners) {
          ((AdStartedListener)listener).onAdStarted(renditionEvent);
        }
        break;
      // AD_TIME likewise carries a ResetBufferEvent rather than a time-named class.
      case AD_TIME:

        ResetBufferEvent resetBufferEvent;

        resetBufferEvent = (ResetBufferEvent) data;
        for (EventListener listener : _listeners) {
          ((AdTimeListener)listener).onAdTime(resetBufferEvent);
        }
        break;
      case BEFORE_PLAY:

        SeekToItemEvent seekToItemEvent;

        seekToItemEvent = (SeekToItemEvent) data;
        for (EventListener listener : _listeners) {
          ((BeforePlayListener)listener).onBeforePlay(seekToItemEvent);
        }
        break;
      case BEFORE_COMPLETE:

        RequestEvent requestEvent;

        requestEvent = (RequestEvent) data;
        for (EventListener listener : _listeners) {
          ((BeforeCompleteListener)listener).onBeforeComplete(requestEvent);
        }
        break;
      // Case order does not matter; each constant is matched by value.
      case AD_VIEWABLE_IMPRESSION:

        AdViewableImpressionEvent adViewableImpressionEvent;

        adViewableImpressionEvent = (AdViewableImpressionEvent) data;
        for (EventListener listener : _listeners) {
          ((AdViewableImpressionListener)listener).onAdViewableImpression(adViewableImpressionEvent);
        }
        break;
    }
  }
}
