/*
 * Tracks the ad-break state of the player view as three boolean LiveData values that views
 * observe: visibleState, adBreakState and playlistItemState. Playback callbacks rewrite these
 * values. A source event marks content as showing and no break, a cue marks a break and hides the
 * view, and the seek, timeline and prepare callbacks change only the break and item flags. The
 * constructor registers the presenter with the playlist, ad and playback dispatchers, and release
 * removes those same five event types. A display click is sent to the web player as a script call.
 */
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
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;

import app.playback.listeners.CueListener;
import app.playback.listeners.PrepareListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.TimelineChangeListener;

import player.events.AdEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;

import player.webview.WebBridgeHolder;

public final class AdBreakPresenter extends BasePresenter implements CueListener, SourceListener,
    PrepareListener, SeekStartListener, TimelineChangeListener {

    // Operational Details
    private final PlaylistEventDispatcher playlistEvents;
    private AdEventDispatcher adEvents;
    private final PlaybackEventDispatcher playbackEvents;
    // References
    private final WebBridgeHolder webBridgeHolder;
    private boolean userVisible = true;

    // Model details
    private MutableLiveData<Boolean> visibleState;
    public MutableLiveData<Boolean> playlistItemState;
    private MutableLiveData<Boolean> adBreakState;

    // End Model

    public AdBreakPresenter(ControlsEventDispatcher eventBus, WebBridgeHolder webBridgeHolder, PlaylistEventDispatcher playlistEvents, AdEventDispatcher adEvents, PlaybackEventDispatcher playbackEvents) {
        super(eventBus);
        this.webBridgeHolder = webBridgeHolder;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.playbackEvents = playbackEvents;

        // visibleState is private to this class, so setting it true here is separate from the base
        // visibility that updateVisibility(false) sets next. The view's flag starts true while the
        // base visibility is given false.
        visibleState = new MutableLiveData<>();
        visibleState.setValue(true);
        updateVisibility(false);

        playlistItemState = new MutableLiveData<>(false);
        adBreakState = new MutableLiveData<>();
        adBreakState.setValue(false);

        // Each registration here has a matching removeListener in release, so adding or dropping
        // an event type on one side needs the same change on the other.
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
        adEvents.addListener(AdEvent.BEFORE_PLAY, this);
        playbackEvents.addListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public void onSource(SourceEvent event) {
        visibleState.setValue(true);
        adBreakState.setValue(false);
        playlistItemState.setValue(true);
    }

    /**
     * A cue is the exact inverse of onSource: all three flags flip, so the view hides and the
     * break flag is raised.
     */
    @Override
    public void onCue(CueEvent cueEvent) {
        visibleState.setValue(false);
        adBreakState.setValue(true);
        playlistItemState.setValue(false);
    }

    @Override
    public void onSeekStarted(TimelineEvent event) {
        playlistItemState.setValue(true);
    }

    /**
     * Unlike onSource, this leaves visibleState as it was. A timeline change during a hidden break
     * therefore clears the break flag without showing the view again.
     */
    @Override
    public void onTimelineChanged(IndexedTrackEvent event) {
        adBreakState.setValue(false);
        playlistItemState.setValue(true);
    }

    @Override
    public void onPrepare(PrepareEvent event) {
        playlistItemState.setValue(false);
    }

    @Override
    public void release() {
        super.release();
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
        adEvents.removeListener(AdEvent.BEFORE_PLAY, this);
        playbackEvents.removeListener(PlaybackEvent.PLAY, this);
        // adEvents is cleared only after its listeners are removed above, because removal goes
        // through it.
        adEvents = null;
    }

    public void triggerDisplayClick() {
        String eventName = "displayClick";
        String eventProperties = "{}";
        // With these fixed values the evaluated text is playerInstance.trigger('displayClick',
        // {}); and webBridgeHolder.bridge must be set when this is called.
        String script = String.format("trigger('%s', %s);", eventName, eventProperties);
        webBridgeHolder.bridge.evaluate(String.format("playerInstance.%s", script), true, true);
    }

    /* Public Methods */

    public LiveData<Boolean> getAdBreakState() {
        return adBreakState;
    }

    public LiveData<Boolean> getVisibleState() {
        return visibleState;
    }

    /**
     * userVisible records the request, and visibleState is overwritten directly. The next onSource
     * or onCue replaces this value.
     */
    public void setUserVisible(boolean visible) {
        userVisible = visible;
        visibleState.setValue(visible);
    }

    /* End Public Methods */

}
