package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.CueEvent;
import app.event.IndexedTrackEvent;
import app.event.PrepareEvent;
import app.event.SourceEvent;
import app.event.TimelineEvent;

import app.events2.AdEventDispatcher;
import app.events2.ControlsEventDispatcher;
import dispatchers.PlaybackEventDispatcher;
import dispatchers.PlaylistEventDispatcher;

import listeners.AdStateListener;
import listeners.PlaybackStateListener;
import app.playback.listeners.SeekStartListener;
import listeners.SourceListener;
import app.playback.listeners.TimelineChangeListener;

import player.events.AdEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;

import web.WebViewHolder;

/**
 * Presenter for the ad-break overlay. It reacts to source, cue, seek and timeline events and
 * publishes visibility, ad-break and playlist-item state.
 */
public final class AdBreakPresenter extends BasePresenter implements AdStateListener, SourceListener,
    PlaybackStateListener, SeekStartListener, TimelineChangeListener {

    // Operational Details
    private final PlaylistEventDispatcher playlistEvents;
    private AdEventDispatcher adEvents;
    private final PlaybackEventDispatcher playbackEvents;
    // References
    private final WebViewHolder webView;
    private boolean userVisible = true;

    // Model details
    private MutableLiveData<Boolean> visibleState;
    public MutableLiveData<Boolean> playlistItemState;
    private MutableLiveData<Boolean> adBreakState;

    // End Model

    public AdBreakPresenter(ControlsEventDispatcher eventBus, WebViewHolder webView, PlaylistEventDispatcher playlistEvents, AdEventDispatcher adEvents, PlaybackEventDispatcher playbackEvents) {
        super(eventBus);
        this.webView = webView;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.playbackEvents = playbackEvents;

        // visibleState starts true, while updateVisibility(false) is applied to the presenter's
        // own state separately. The two can differ from construction on.
        visibleState = new MutableLiveData<>();
        visibleState.o(true);
        updateVisibility(false);

        playlistItemState = new MutableLiveData<>(false);
        adBreakState = new MutableLiveData<>();
        adBreakState.o(false);

        // Every event registered here must be removed in release() on the same dispatcher, or the
        // presenter stays registered.
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
        adEvents.addListener(AdEvent.BEFORE_PLAY, this);
        playbackEvents.addListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public void onSource(SourceEvent event) {
        // A new source ends the ad break. The three states go the opposite way to onCue.
        visibleState.o(true);
        adBreakState.o(false);
        playlistItemState.o(true);
    }

    @Override
    public void onCue(CueEvent cueEvent) {
        // A cue marks the start of an ad break. It hides visibleState and drops the playlist-item
        // state.
        visibleState.o(false);
        adBreakState.o(true);
        playlistItemState.o(false);
    }

    @Override
    public void onSeekStarted(TimelineEvent event) {
        playlistItemState.o(true);
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent event) {
        // A timeline change clears the ad-break state without touching visibleState.
        adBreakState.o(false);
        playlistItemState.o(true);
    }

    @Override
    public void onPrepare(PrepareEvent event) {
        playlistItemState.o(false);
    }

    @Override
    public void release() {
        super.release();
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
        adEvents.removeListener(AdEvent.BEFORE_PLAY, this);
        playbackEvents.removeListener(PlaybackEvent.PLAY, this);
        // adEvents is cleared only after all its listeners are removed. The other dispatchers are
        // final and stay set.
        adEvents = null;
    }

    public void triggerDisplayClick() {
        String eventName = "displayClick";
        String eventProperties = "{}";
        // The result is "trigger('displayClick', {});", and with the prefix below the evaluated
        // script is "playerInstance.trigger('displayClick', {});".
        String script = String.format("trigger('%s', %s);", eventName, eventProperties);
        webView.view.evaluate(String.format("playerInstance.%s", script), true, true);
    }

    /* Public Methods */

    public LiveData<Boolean> getAdBreakState() {
        return adBreakState;
    }

    public LiveData<Boolean> getVisibleState() {
        return visibleState;
    }

    /**
     * userVisible is stored alongside visibleState, but onSource and onCue overwrite visibleState
     * without reading userVisible.
     */
    public void setUserVisible(boolean visible) {
        userVisible = visible;
        visibleState.o(visible);
    }

    /* End Public Methods */

}
