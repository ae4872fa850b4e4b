/*
 * Drives a player control bar by turning playback, seek, buffer-range, captions, timeline and
 * autoplay callbacks into LiveData flags for play, pause, replay, prev/next, buffering, logo, cast
 * and captions, plus the title and description. Visibility goes through updateVisibility, fed
 * either by canShowControls or by the playerState playing flag together with suppressed. onAttach
 * resets the flags, reads the config and registers this presenter on each dispatcher; onDetach
 * removes those registrations and clears config; release then drops references. One-shot flags
 * link calls: restart arms interactionPending and pendingResume, which setControlsVisible and
 * onSeekStarted consume, while onError and onNamedIndex set pendingReset, which onAutoPlay reads
 * until restart clears it.
 */
package ads;

import androidx.lifecycle.MutableLiveData;

import app.event.AutoPlayEvent;
import app.event.BufferRangeEvent;
import app.event.CaptionsEvent;
import app.event.CueEvent;
import app.event.ErrorEvent;
import app.event.IndexedTrackEvent;
import app.event.LiveEvent;
import app.event.NamedIndexEvent;
import app.event.RequestEvent;
import app.event.ResumeEvent;
import app.event.ScaleEvent;
import app.event.SeekRangeEvent;
import app.event.SourceEvent;
import app.event.StateEvent;
import app.event.SeekedEvent;
import app.event.TimelineEvent;

import app.events2.AdEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.events2.SetupEventDispatcher;

import app.playback.listeners.SourceListener;
import app.playback.listeners.CueListener;
import app.playback.listeners.StateListener;
import app.playback.listeners.LiveListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.AutoPlayListener;
import app.playback.listeners.RequestListener;
import app.playback.listeners.ResumeListener;
import app.playback.listeners.CaptionsListener;
import app.playback.listeners.PositionListener;
import app.playback.listeners.ScaleListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.SeekedListener;
import app.playback.listeners.NamedIndexListener;
import app.playback.listeners.BufferRangeListener;
import app.playback.listeners.TimelineChangeListener;

import app.webplayer.PlayerState;
import app.webplayer.WebPlayer;

import state.MediaStateHolder;

import controls.AutoHideTarget;
import player.webview.AdClickHandler;
import controls.ControlsVisibilityController;


import player.PlayerComponent;
import player.PlaylistReason;
import player.events.AdEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import app.config.MediaItemConfig;
import player.webview.PlayerController;

import app.bridge.PlaylistItemListener;

/**
 * One object implements every listener, so each handler writes straight into the shared LiveData
 * fields below and later handlers read values that earlier ones left behind.
 */
public final class PlayerPresenter extends BaseMenu implements SourceListener, CueListener, StateListener, LiveListener, ErrorListener, AutoPlayListener, RequestListener, SeekStartListener, CaptionsListener, TimelineChangeListener, ResumeListener, ScaleListener, PositionListener, SeekedListener, NamedIndexListener, BufferRangeListener {
    public AdClickHandler adClickHandler;
    public final PlayerController controller;
    /**
     * Copied from the UI config in onAttach.
     */
    public boolean allowSeek;
    private PlaylistEventDispatcher playlistEvents;
    private PlaybackEventDispatcher playerEventBus;
    public WebPlayer webPlayer;
    private final PlayerState playerState;
    /**
     * Taken from the caption list size in onCaptions; playlist controls show only when it is above
     * 1, so 3 captions give a count of 3 and the controls are shown.
     */
    public int playlistCount;
    private MediaItemConfig config;
    public PlayerComponent menuSection;
    /**
     * Set from the timeline event index in onTimelineChanged.
     */
    public int playlistPosition;
    public PlaylistItemListener playlistItemListener;
    private TimeEventDispatcher seekEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private CastEventDispatcher castEvents;
    private AdEventDispatcher adEvents;
    private SetupEventDispatcher readyEvents;
    private ConfigProvider configProvider;
    /**
     * Set by onBufferRange when the range end is below -1.0.
     */
    private boolean dvrStream;
    /**
     * Set by onBufferRange when the range end is exactly -1.0; onSeekStarted and onRequest leave
     * prev/next untouched while it is true.
     */
    private boolean liveStream;
    /**
     * Armed by restart and consumed by setControlsVisible, which then starts playback with the
     * INTERACTION reason.
     */
    private boolean interactionPending;
    /**
     * Taken from the live flag in onLive, where it decides between the replay button and the play
     * button.
     */
    private boolean castAvailable;
    /**
     * Raw cast flag from setCastMode, without the state check applied to showCastButton.
     */
    private boolean castMode;
    /**
     * Armed by restart or onSource and consumed by the next onSeekStarted.
     */
    private boolean pendingResume;
    /**
     * Set by onError and onNamedIndex, cleared by restart; while set, onAutoPlay reports no
     * previous or next item.
     */
    private boolean pendingReset;
    public MutableLiveData<Boolean> showCastButton;
    public MutableLiveData<Boolean> showCaptions;
    public MutableLiveData<Boolean> showLogo;
    public MutableLiveData<Boolean> showAdControls;
    public MutableLiveData<Boolean> showNextButton;
    public MutableLiveData<Boolean> showPauseButton;
    public MutableLiveData<Boolean> showPlayButton;
    public MutableLiveData<Boolean> showPlaylistControls;
    public MutableLiveData<Boolean> showPrevButton;
    public MutableLiveData<Boolean> showReplayButton;
    public MutableLiveData<Boolean> isBuffering;
    public MutableLiveData<String> title;
    public MutableLiveData<String> description;
    public MutableLiveData<Boolean> hasPreviousItem;
    public MutableLiveData<Boolean> hasNextItem;

    /**
     * A mediaStateHolder and visibilityBus go to the base class; the remaining collaborators are
     * stored here, and the dispatchers are only subscribed to later, in onAttach.
     */
    public PlayerPresenter(MediaStateHolder mediaStateHolder,
                           WebPlayer webPlayer,
                           PlayerController controller,
                           PlaylistItemListener playlistItemListener,
                           SetupEventDispatcher readyDispatcher,
                           ControlsEventDispatcher dispatcher,
                           PlaybackEventDispatcher playerDispatcher,
                           PlaylistEventDispatcher playlistDispatcher,
                           TimeEventDispatcher seekDispatcher,
                           AdEventDispatcher adEventDispatcher,
                           FullscreenEventDispatcher fullscreenDispatcher,
                           CastEventDispatcher eventDispatcher,
                           ControlsVisibilityController visibilityBus,
                           AutoHideTarget autoHideTarget,
                           ConfigProvider configProvider,
                           PlayerState playerState,
                           AdClickHandler adClickHandler) {

        super(dispatcher, autoHideTarget, mediaStateHolder, visibilityBus);
        pendingReset = false;
        pendingResume = false;
        interactionPending = false;
        liveStream = false;
        dvrStream = false;
        playlistPosition = 0;
        playlistCount = 0;

        this.playerState = playerState;
        // Every LiveData here starts with no value, so getValue returns null until a handler sets
        // it; onLive guards against that for isBuffering.
        showPlayButton = new MutableLiveData<>();
        showPauseButton = new MutableLiveData<>();
        showPlaylistControls = new MutableLiveData<>();
        showPrevButton = new MutableLiveData<>();
        showNextButton = new MutableLiveData<>();
        isBuffering = new MutableLiveData<>();
        showReplayButton = new MutableLiveData<>();
        showAdControls = new MutableLiveData<>();
        title = new MutableLiveData<>();
        hasPreviousItem = new MutableLiveData<>();
        description = new MutableLiveData<>();
        hasNextItem = new MutableLiveData<>();
        showCastButton = new MutableLiveData<>();
        showCaptions = new MutableLiveData<>();
        showLogo = new MutableLiveData<>();

        this.adClickHandler = adClickHandler;
        this.webPlayer = webPlayer;
        this.controller = controller;
        this.playlistItemListener = playlistItemListener;
        this.playerEventBus = playerDispatcher;
        this.playlistEvents = playlistDispatcher;
        this.seekEvents = seekDispatcher;
        this.readyEvents = readyDispatcher;
        this.adEvents = adEventDispatcher;
        this.configProvider = configProvider;
        this.fullscreenEvents = fullscreenDispatcher;
        this.castEvents = eventDispatcher;
    }

    /**
     * Hides every transport button, the cast button and the logo, and recomputes visibility from
     * canShowControls; captions, ad controls, title, description and the previous/next
     * availability keep their values.
     */
    private void resetFlags() {
        updateVisibility(canShowControls());
        showPlaylistControls.setValue(false);
        showPrevButton.setValue(false);
        showNextButton.setValue(false);
        isBuffering.setValue(false);
        showReplayButton.setValue(false);
        showPlayButton.setValue(false);
        showPauseButton.setValue(false);
        showCastButton.setValue(false);
        showLogo.setValue(false);
    }

    // Controls are wanted in these states, but not while playing or suppressed.
    private boolean canShowControls() {
        // Casting qualifies in any state, but playing or being suppressed still wins.
        boolean correctState = playerState.state == player.PlayerState.BUFFERING
                || playerState.state == player.PlayerState.ERROR || playerState.casting
                || playerState.state == player.PlayerState.PAUSED
                || playerState.state == player.PlayerState.COMPLETE;
        // For example, PAUSED with playing false and not suppressed gives true; the same state
        // with playing true gives false; IDLE while casting gives true unless playing or
        // suppressed.
        return correctState && !(playerState.playing || suppressed);
    }

    @Override
    public final void onCue(CueEvent event) {
        // Hides the logo and the controls whatever the current state.
        showLogo.setValue(false);
        updateVisibility(false);
    }

    @Override
    public final void onPositionChanged(SeekRangeEvent seekRangeEvent) {
        // The null check lets this run before webPlayer has a state; while casting the visibility
        // is left as it is, otherwise every position change hides the controls.
        boolean isCasting = webPlayer.state != null && webPlayer.state.casting;
        if (!isCasting) updateVisibility(false);
    }

    @Override
    public final void onAttach(MediaItemConfig config) {
        // The base attach runs first, then every button flag is reset and only the logo is shown.
        super.onAttach(config);
        this.config = config;
        showPlayButton.setValue(false);
        showPauseButton.setValue(false);
        showPlaylistControls.setValue(false);
        showPrevButton.setValue(false);
        isBuffering.setValue(false);
        showNextButton.setValue(false);
        showReplayButton.setValue(false);
        showAdControls.setValue(false);
        showCaptions.setValue(false);
        showLogo.setValue(true);
        // Each registration here has a matching removal in onDetach; an event added here needs its
        // removal there too, or this presenter keeps receiving it after detach.
        readyEvents.addListener(player.events.SetupEvent.READY, this);
        readyEvents.addListener(player.events.SetupEvent.SETUP_ERROR, this);
        playerEventBus.addListener(PlaybackEvent.ERROR, this);
        playerEventBus.addListener(PlaybackEvent.PLAY, this);
        playerEventBus.addListener(PlaybackEvent.PAUSE, this);
        playerEventBus.addListener(PlaybackEvent.BUFFER, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        seekEvents.addListener(SeekEvent.SEEKED, this);
        seekEvents.addListener(SeekEvent.SEEK, this);
        seekEvents.addListener(SeekEvent.TIME, this);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
        fullscreenEvents.addListener(player.events.FullscreenEvent.FULLSCREEN, this);
        castEvents.addListener(player.events.CastEvent.CAST, this);
        title.setValue("");
        description.setValue("");
        // Needs the config just stored; both values depend on the playlist index held in
        // playerState at attach time.
        hasPreviousItem.setValue(config.hasPrevious(playerState.playlistIndex));
        hasNextItem.setValue(config.hasNext(playerState.playlistIndex));
        // Cleared on attach so the previous item's live flag cannot keep the replay button.
        castAvailable = false;
        allowSeek = config.getUiConfig().isSeekAllowed();
    }

    @Override
    public final void onDetach() {
        // Removes the same event registrations that onAttach made.
        super.onDetach();
        readyEvents.removeListener(player.events.SetupEvent.SETUP_ERROR, this);
        readyEvents.removeListener(player.events.SetupEvent.READY, this);
        playerEventBus.removeListener(PlaybackEvent.PLAY, this);
        playerEventBus.removeListener(PlaybackEvent.PAUSE, this);
        playerEventBus.removeListener(PlaybackEvent.ERROR, this);
        playerEventBus.removeListener(PlaybackEvent.BUFFER, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        seekEvents.removeListener(SeekEvent.SEEK, this);
        seekEvents.removeListener(SeekEvent.SEEKED, this);
        seekEvents.removeListener(SeekEvent.TIME, this);
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
        fullscreenEvents.removeListener(player.events.FullscreenEvent.FULLSCREEN, this);
        castEvents.removeListener(player.events.CastEvent.CAST, this);
        // config is null from here on, so handlers that query it must not run after
        // detach.
        config = null;
    }

    @Override
    public final void onLive(LiveEvent liveevent) {
        boolean buffering;
        // The old buffering value is read before isBuffering is reset below; reading it afterwards
        // would always give false.
        Boolean bufferingValue = this.isBuffering.getValue();
        if (bufferingValue != null) {
            buffering = bufferingValue;
        } else {
            buffering = false;
        }
        showPlaylistControls.setValue(playlistCount > 1);
        // For example, after onResume marked buffering true, prev and next are both hidden; with
        // buffering false they are both shown.
        showPrevButton.setValue(!buffering);
        showNextButton.setValue(!buffering);
        isBuffering.setValue(false);
        showPlayButton.setValue(false);
        showPauseButton.setValue(false);
        showReplayButton.setValue(true);
        castAvailable = liveevent.isLive();

        // With cast available the replay button stays. Otherwise it is swapped for the play button.
        if (!castAvailable) {
            showPlayButton.setValue(true);
            showPauseButton.setValue(false);
            showReplayButton.setValue(false);
        }
        // Recomputed last so the decision sees the button changes above.
        updateVisibility(canShowControls());
    }

    public final void setControlsVisible(boolean visible) {
        // In error or complete state, or while the pointer is over or a cast session is active,
        // this call changes nothing. That includes not consuming a pending interaction.
        boolean suppressedState = playerState.state == player.PlayerState.ERROR
                || playerState.state == player.PlayerState.COMPLETE
                || visibilityBus.pointerOver
                || visibilityBus.castActive;
        if (suppressedState) return;
        // The requested visibility is applied first, and showing also schedules the auto-hide.
        updateVisibility(visible);
        if (visible) {
            showControls();
        }
        // A pending interaction is used once. restart() sets it, and onResume and onSeekStarted
        // clear it unanswered.
        if (interactionPending) {
            interactionPending = false;
            // For example, after restart a call with visible false still hides the controls, then
            // starts playback and schedules the auto-hide once; a second call does neither.
            controller.playWithReason(PlaylistReason.INTERACTION);
            showControls();
        }
    }

    public final void setCastMode(boolean casting) {
        castMode = casting;
        // The cast button needs casting and a state other than ERROR or IDLE. castMode keeps
        // the raw flag so onSeekStarted can restore the button without the state check.
        showCastButton.setValue(casting && (playerState.state != player.PlayerState.ERROR && playerState.state != player.PlayerState.IDLE));
    }

    @Override
    public final void onTimelineChanged(IndexedTrackEvent event) {
        String titleText =  event.getTrack().getTitle();
        // A null title or description becomes an empty string, so observers never receive null
        // from these fields.
        if (titleText == null) titleText = "";
        String descriptionText = event.getTrack().getDescription();
        if (descriptionText == null) descriptionText = "";
        title.setValue(titleText);
        description.setValue(descriptionText);
        playlistPosition = event.getIndex();
        // suppressed is written directly here, not through setSuppressed, so no visibility update
        // follows; the next handler that reads suppressed picks up the change.
        suppressed = false;
    }

    @Override
    public final void onError(ErrorEvent errorEvent) {
        // pendingReset withholds prev/next availability in onAutoPlay until restart()
        // clears it.
        pendingReset = true;
        // The buttons are hidden at once, and pendingReset keeps previous and next unavailable in
        // later onAutoPlay calls.
        resetFlags();
    }

    @Override
    public final void onNamedIndex(NamedIndexEvent namedIndexEvent) {
        // Handled the same way as onError.
        pendingReset = true;
        resetFlags();
    }

    @Override
    public final void setSuppressed(boolean active) {
        // A repeat of the current value returns early, so no redundant visibility update is
        // pushed.
        if (this.suppressed == active) return;
        super.setSuppressed(active);
        // Runs after the base call so that canShowControls reads the suppressed value the base
        // class has just stored.
        updateVisibility(canShowControls());
    }

    @Override
    public final void release() {
        // Should follow onDetach, because onDetach still calls the dispatchers that are set to
        // null here.
        super.release();

        this.webPlayer = null;
        this.playlistItemListener = null;
        this.playerEventBus = null;
        this.playlistEvents = null;
        this.seekEvents = null;
        this.readyEvents = null;
        this.adEvents = null;
        this.fullscreenEvents = null;

        this.adClickHandler = null;
    }

    @Override
    public final void onSeekStarted(TimelineEvent event) {
        boolean hidden;
        // A seek start drops any pending interaction, so a later setControlsVisible does not start
        // playback.
        interactionPending = false;
        showLogo.setValue(false);
        showPlayButton.setValue(false);
        showPauseButton.setValue(true);
        // On a live stream the prev/next buttons stay as they are.
        if (!liveStream) {
            showPrevButton.setValue(true);
            showNextButton.setValue(true);
        }
        showReplayButton.setValue(false);
        isBuffering.setValue(false);
        showPlaylistControls.setValue(playlistCount > 1);
        // Needs an attached config; previous and next are reported unavailable while an ad plays,
        // whatever the playlist holds.
        hasPreviousItem.setValue(config.hasPrevious(playerState.playlistIndex) && !webPlayer.adPlaying);
        hasNextItem.setValue(config.hasNext(playerState.playlistIndex) && !webPlayer.adPlaying);
        // Restores the button from the raw cast flag, skipping the state check that setCastMode
        // applies.
        showCastButton.setValue(castMode);
        // pendingResume is consumed once, from restart() or onSource. Controls then show
        // unless playing or suppressed, and the auto-hide timer is rescheduled.
        if (pendingResume) {
            pendingResume = false;
            // For example, after onSource while paused and not suppressed, hidden is false, so the
            // controls show and the auto-hide timer starts.
            hidden = (playerState.playing || suppressed);
            updateVisibility(!hidden);
            showControls();
        }
    }

    public final void onRetry() {
        // Starts playback with the INTERACTION reason and schedules the auto-hide, whatever the
        // current state.
        controller.playWithReason(PlaylistReason.INTERACTION);
        showControls();
    }

    public final void restart() {
        // Puts the presenter back to its pre-play look: only the play button and the logo are
        // shown and the controls are visible; the two one-shot flags are armed for the next
        // setControlsVisible and onSeekStarted.
        pendingReset = false;
        suppressed = false;
        interactionPending = true;
        castAvailable = false;
        pendingResume = true;
        showPlayButton.setValue(true);
        showPauseButton.setValue(false);
        isBuffering.setValue(false);
        showReplayButton.setValue(false);
        showPlaylistControls.setValue(false);
        showPrevButton.setValue(false);
        showNextButton.setValue(false);
        showLogo.setValue(true);
        hasPreviousItem.setValue(false);
        hasNextItem.setValue(false);
        showCastButton.setValue(false);
        updateVisibility(true);
    }

    @Override
    public final void onAutoPlay(AutoPlayEvent autoPlayEvent) {
        // Captions and ad controls both follow the autoplay flag.
        showCaptions.setValue(autoPlayEvent.isAutoPlay());
        showAdControls.setValue(autoPlayEvent.isAutoPlay());
        // For example, after onError, pendingReset hides previous and next even when the config
        // has them, until restart clears the flag.
        hasPreviousItem.setValue(config.hasPrevious(playerState.playlistIndex) && !pendingReset);
        hasNextItem.setValue(config.hasNext(playerState.playlistIndex) && !pendingReset);
    }

    @Override
    public final void onCaptions(CaptionsEvent event) {
        // The playlist count is taken from the number of captions in the event.
        playlistCount = event.getCaptions().size();
    }

    @Override
    public final void onState(StateEvent state) {
        // Only playing and suppressed decide visibility here, not the player state, and only the
        // replay button is left shown.
        boolean hidden = (playerState.playing || suppressed);
        updateVisibility(!hidden);
        isBuffering.setValue(false);
        showPlayButton.setValue(false);
        showPauseButton.setValue(false);
        showReplayButton.setValue(true);
    }

    @Override
    public final void onScale(ScaleEvent event) {
        // Behaves exactly like restart, arming both one-shot flags.
        restart();
    }

    @Override
    public final void onResume(ResumeEvent event) {
        interactionPending = false;
        boolean hidden = (playerState.playing || suppressed);
        // Visibility is decided from playing and suppressed before the buttons are cleared.
        updateVisibility(!hidden);
        // Buffering is marked and every transport button is hidden. onLive later reads
        // this buffering value to decide on prev/next.
        isBuffering.setValue(true);
        showPlayButton.setValue(false);
        showPauseButton.setValue(false);
        showPlaylistControls.setValue(false);
        showPrevButton.setValue(false);
        showNextButton.setValue(false);
        showReplayButton.setValue(false);
        // Unlike onSeekStarted and onAutoPlay, availability here is not masked by an ad or by
        // pendingReset.
        hasPreviousItem.setValue(config.hasPrevious(playerState.playlistIndex));
        hasNextItem.setValue(config.hasNext(playerState.playlistIndex));
        showLogo.setValue(false);
    }

    // An end of exactly -1 and an end below -1 are tracked as separate modes.
    @Override
    public final void onBufferRange(BufferRangeEvent event) {
        // A repeat of the current mode is ignored, so the buttons change only on entering a mode.
        // For example, end -1 sets liveStream and hides prev/next. End -2 then sets dvrStream,
        // shows them and clears liveStream, and a second -2 returns early. An end of -1.0 or above
        // other than -1.0 clears both flags and leaves the buttons alone.
        boolean sameMode = (event.getEnd() == -1.0 && liveStream)
                || (event.getEnd() < -1.0 && dvrStream);
        if (sameMode) return;
        // dvrStream is assigned before liveStream, and since -1.0 is not below -1.0 the two flags
        // are never both true after this method.
        dvrStream = event.getEnd() < -1.0;
        if (dvrStream) {
            showPrevButton.setValue(true);
            showNextButton.setValue(true);
        }

        liveStream = (event.getEnd() == -1.0);
        if (liveStream) {
            showPrevButton.setValue(false);
            showNextButton.setValue(false);
        }
    }

    @Override
    public final void onRequest(RequestEvent event) {
        // Shows the play button and the playlist controls when there is more than one item;
        // visibility follows playing and suppressed.
        boolean hidden = (playerState.playing || suppressed);
        updateVisibility(!hidden);
        showPlayButton.setValue(true);
        showPauseButton.setValue(false);
        showReplayButton.setValue(false);
        isBuffering.setValue(false);
        showPlaylistControls.setValue(playlistCount > 1);
        // Prev/next are not reshown on a live stream.
        if (!liveStream) {
            showPrevButton.setValue(true);
            showNextButton.setValue(true);
        }
    }

    @Override
    public final void onSource(SourceEvent sourceEvent) {
        // Only arms pendingResume; the controls change at the next onSeekStarted.
        pendingResume = true;
    }

    @Override
    public final void onSeeked(SeekedEvent event) {
        boolean isCasting = (webPlayer.state != null && webPlayer.state.casting);

        // Unlike onPositionChanged, a finished seek shows the controls, again unless casting.
        if (!isCasting) updateVisibility(true);
    }
}
