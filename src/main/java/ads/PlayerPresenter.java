package ads;

import androidx.lifecycle.q_2;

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
import app.event.TimeEvent2;
import app.event.TimelineEvent;

import app.events2.AdEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.SeekEventDispatcher;
import app.events2.SetupEventDispatcher;

import app.playback.listeners.AdBreakEndListener;
import app.playback.listeners.AdBreakStartListener;
import app.playback.listeners.BufferListener;
import app.playback.listeners.CastListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.FullscreenListener;
import app.playback.listeners.PauseListener;
import app.playback.listeners.PlaylistItemChangeListener;
import app.playback.listeners.PlaylistListener;
import app.playback.listeners.PositionListener;
import app.playback.listeners.ReadyListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.SeekedListener;
import app.playback.listeners.SetupErrorListener;
import app.playback.listeners.TimeListener;
import app.playback.listeners.TimelineChangeListener;

import app.webplayer.PlayerStateModel;
import app.webplayer.WebPlayer;

import config.ControlsConfig;

import controls.AutoHideTarget;
import controls.ControlsOverlay;
import controls.ControlsVisibilityController;

import menu.MenuController;

import player.PlaylistReason;
import player.events.AdEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.session.PlayerSession;
import player.status.PlaybackStatus;
import player.webview.PlayerController;

import ui.PlaylistItemListener;

/**
 * Drives the player control flags from player, playlist, seek, ad, fullscreen and cast events.
 * Listeners are registered in onAttach and removed in onDetach, and the dispatchers must still be
 * set when onDetach runs.
 */
public final class PlayerPresenter extends BaseMenu implements AdBreakEndListener, AdBreakStartListener, BufferListener, CastListener, ErrorListener, FullscreenListener, PauseListener, SeekStartListener, PlaylistListener, TimelineChangeListener, PlaylistItemChangeListener, ReadyListener, PositionListener, SeekedListener, SetupErrorListener, TimeListener {
    public ControlsOverlay.Listener adsListener;
    public final PlayerController analytics;
    public boolean allowSeek;
    private PlaylistEventDispatcher playlistEvents;
    private PlaybackEventDispatcher playerEventBus;
    public WebPlayer playerModel;
    private final PlayerStateModel playerState;
    public int playlistCount;
    private PlayerSession playlistControls;
    public MenuController.Section menuSection;
    public int playlistPosition;
    public PlaylistItemListener uiHelper;
    private SeekEventDispatcher seekEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private CastEventDispatcher castEvents;
    private AdEventDispatcher adEvents;
    private SetupEventDispatcher readyEvents;
    private ConfigProvider configProvider;
    private boolean adLoading;
    private boolean adPlaying;
    private boolean interactionPending;
    private boolean isLive;
    private boolean controlsLocked;
    private boolean pendingResume;
    private boolean pendingReset;
    public q_2<Boolean> showCastButton;
    public q_2<Boolean> showCaptions;
    public q_2<Boolean> showLogo;
    public q_2<Boolean> showAdControls;
    public q_2<Boolean> showNextButton;
    public q_2<Boolean> showPauseButton;
    public q_2<Boolean> showPlayButton;
    public q_2<Boolean> showPlaylistControls;
    public q_2<Boolean> showPrevButton;
    public q_2<Boolean> showReplayButton;
    public q_2<Boolean> isBuffering;
    public q_2<String> title;
    public q_2<String> description;
    public q_2<Boolean> hasPreviousItem;
    public q_2<Boolean> hasNextItem;

    public PlayerPresenter(ControlsConfig config,
                           WebPlayer playerModel,
                           PlayerController controller,
                           PlaylistItemListener uiHelper,
                           SetupEventDispatcher readyDispatcher,
                           ControlsEventDispatcher dispatcher,
                           PlaybackEventDispatcher playerDispatcher,
                           PlaylistEventDispatcher playlistDispatcher,
                           SeekEventDispatcher seekDispatcher,
                           AdEventDispatcher adEventDispatcher,
                           FullscreenEventDispatcher dispatcher3,
                           CastEventDispatcher eventDispatcher,
                           ControlsVisibilityController controller3,
                           AutoHideTarget autoHideTarget,
                           ConfigProvider configProvider,
                           PlayerStateModel playerState,
                           ControlsOverlay.Listener adsListener) {

        // Pending and ad flags start false and the playlist counters at zero. The visibility flags
        // get their first values only in onAttach.
        super(dispatcher, autoHideTarget, config, controller3);
        pendingReset = false;
        pendingResume = false;
        interactionPending = false;
        adPlaying = false;
        adLoading = false;
        playlistPosition = 0;
        playlistCount = 0;

        this.playerState = playerState;
        showPlayButton = new q_2<>();
        showPauseButton = new q_2<>();
        showPlaylistControls = new q_2<>();
        showPrevButton = new q_2<>();
        showNextButton = new q_2<>();
        isBuffering = new q_2<>();
        showReplayButton = new q_2<>();
        showAdControls = new q_2<>();
        title = new q_2<>();
        hasPreviousItem = new q_2<>();
        description = new q_2<>();
        hasNextItem = new q_2<>();
        showCastButton = new q_2<>();
        showCaptions = new q_2<>();
        showLogo = new q_2<>();

        this.adsListener = adsListener;
        this.playerModel = playerModel;
        this.analytics = controller;
        this.uiHelper = uiHelper;
        this.playerEventBus = playerDispatcher;
        this.playlistEvents = playlistDispatcher;
        this.seekEvents = seekDispatcher;
        this.readyEvents = readyDispatcher;
        this.adEvents = adEventDispatcher;
        this.configProvider = configProvider;
        this.fullscreenEvents = dispatcher3;
        this.castEvents = eventDispatcher;
    }

    private void resetFlags() {
        // Only the button, buffering, cast and logo flags are cleared here. Captions, ad controls,
        // title and prev/next availability keep their values.
        updateVisibility(canShowControls());
        showPlaylistControls.o(false);
        showPrevButton.o(false);
        showNextButton.o(false);
        isBuffering.o(false);
        showReplayButton.o(false);
        showPlayButton.o(false);
        showPauseButton.o(false);
        showCastButton.o(false);
        showLogo.o(false);
    }

    // Controls are wanted in these states, but not while playing or suppressed.
    private boolean canShowControls() {
        // Visible captions qualify in any state, but playing or being suppressed still wins.
        boolean correctState = playerState.state == player.PlayerState.BUFFERING
                || playerState.state == player.PlayerState.ERROR || playerState.captionsVisible
                || playerState.state == player.PlayerState.PAUSED
                || playerState.state == player.PlayerState.COMPLETE;
        return correctState && !(playerState.playing || suppressed);
    }

    @Override
    public final void onAdComplete(CueEvent event) {
        showLogo.o(false);
        updateVisibility(false);
    }

    @Override
    public final void onPositionChanged(SeekRangeEvent seekRangeEvent) {
        // A null cast manager counts as not casting, so the controls are hidden.
        boolean isCasting = playerModel.castManager != null && playerModel.castManager.isCasting();
        if (!isCasting) updateVisibility(false);
    }

    @Override
    public final void onAttach(PlayerSession controller) {
        super.onAttach(controller);
        this.playlistControls = controller;
        showPlayButton.o(false);
        showPauseButton.o(false);
        showPlaylistControls.o(false);
        showPrevButton.o(false);
        isBuffering.o(false);
        showNextButton.o(false);
        showReplayButton.o(false);
        showAdControls.o(false);
        showCaptions.o(false);
        showLogo.o(true);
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
        title.o("");
        description.o("");
        hasPreviousItem.o(controller.hasPrevious());
        hasNextItem.o(controller.hasNext());
        isLive = false;
        allowSeek = controller.getSettings().isSeekAllowed();
    }

    @Override
    public final void onDetach() {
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
        // playlistControls is null from here on, so handlers that query it must not run after
        // detach.
        playlistControls = null;
    }

    @Override
    public final void onPlaybackStart(LiveEvent liveevent) {
        boolean buffering;
        // Buffering is read before it is cleared below, because prev/next should be shown only if
        // the player was not buffering. A null value counts as false.
        Boolean buffering2 = this.isBuffering.f();
        if (buffering2 != null) {
            buffering = buffering2;
        } else {
            buffering = false;
        }
        showPlaylistControls.o(playlistCount > 1);
        showPrevButton.o(!buffering);
        showNextButton.o(!buffering);
        isBuffering.o(false);
        showPlayButton.o(false);
        showPauseButton.o(false);
        showReplayButton.o(true);
        isLive = liveevent.isLive();

        // Live streams keep the replay button. Anything else swaps it for the play button.
        if (!isLive) {
            showPlayButton.o(true);
            showPauseButton.o(false);
            showReplayButton.o(false);
        }
        updateVisibility(canShowControls());
    }

    public final void setControlsVisible(boolean visible) {
        // In error or complete state, or while the pointer is over or the playlist is complete,
        // this call changes nothing. That includes not consuming a pending interaction.
        boolean suppressedState = playerState.state == player.PlayerState.ERROR
                || playerState.state == player.PlayerState.COMPLETE
                || visibilityBus.pointerOver
                || visibilityBus.playlistComplete;
        if (suppressedState) return;
        updateVisibility(visible);
        if (visible) {
            showControls();
        }
        // A pending interaction is used once. restart() sets it, and onPlay and onSeekStarted
        // clear it unanswered.
        if (interactionPending) {
            interactionPending = false;
            analytics.playWithReason(PlaylistReason.INTERACTION);
            showControls();
        }
    }

    public final void setCastMode(boolean casting) {
        controlsLocked = casting;
        // The cast button needs casting and a state other than ERROR or IDLE. controlsLocked keeps
        // the raw flag so onSeekStarted can restore the button without the state check.
        showCastButton.o(casting && (playerState.state != player.PlayerState.ERROR && playerState.state != player.PlayerState.IDLE));
    }

    @Override
    public final void onTimelineChanged(IndexedTrackEvent event) {
        String titleText =  event.getTrack().getTitle();
        // Missing title or description text becomes "", so those values are never null.
        if (titleText == null) titleText = "";
        String descriptionText = event.getTrack().getDescription();
        if (descriptionText == null) descriptionText = "";
        title.o(titleText);
        description.o(descriptionText);
        playlistPosition = event.getIndex();
        suppressed = false;
    }

    @Override
    public final void onPlaylistStart(ErrorEvent errorEvent) {
        // pendingReset withholds prev/next availability in onPlaylistUpdated until restart()
        // clears it.
        pendingReset = true;
        resetFlags();
    }

    @Override
    public final void onSeekStart(NamedIndexEvent namedIndexEvent) {
        pendingReset = true;
        resetFlags();
    }

    @Override
    public final void setActive(boolean active) {
        // If suppressed already equals the requested value, nothing is passed on and visibility is
        // not recomputed.
        if (this.suppressed == active) return;
        super.setActive(active);
        updateVisibility(canShowControls());
    }

    @Override
    public final void release() {
        super.release();

        // onDetach uses these dispatchers, so it has to run before release.
        this.playerModel = null;
        this.uiHelper = null;
        this.playerEventBus = null;
        this.playlistEvents = null;
        this.seekEvents = null;
        this.readyEvents = null;
        this.adEvents = null;
        this.fullscreenEvents = null;

        this.adsListener = null;
    }

    @Override
    public final void onSeekStarted(TimelineEvent event) {
        boolean casting;
        interactionPending = false;
        showLogo.o(false);
        showPlayButton.o(false);
        showPauseButton.o(true);
        // While an ad plays the prev/next buttons stay as they are.
        if (!adPlaying) {
            showPrevButton.o(true);
            showNextButton.o(true);
        }
        showReplayButton.o(false);
        isBuffering.o(false);
        showPlaylistControls.o(playlistCount > 1);
        // Navigation counts as available only if the session has an item that way and the current
        // playback status does not block navigation. Needs an attached session.
        hasPreviousItem.o(playlistControls.hasPrevious() && !((PlaybackStatus) playerModel.statusSource.current()).blocksNavigation());
        hasNextItem.o(playlistControls.hasNext() && !((PlaybackStatus) playerModel.statusSource.current()).blocksNavigation());
        showCastButton.o(controlsLocked);
        // pendingResume is consumed once, from restart() or onAdBreakRequested. Controls then show
        // unless playing or suppressed, and the auto-hide timer is rescheduled.
        if (pendingResume) {
            pendingResume = false;
            casting = (playerState.playing || suppressed);
            updateVisibility(!casting);
            showControls();
        }
    }

    public final void onRetry() {
        analytics.playWithReason(PlaylistReason.INTERACTION);
        showControls();
    }

    /**
     * Returns the controls to the start-up look: play button, logo, no navigation. It arms both
     * interactionPending and pendingResume, so the next setControlsVisible starts playback with
     * INTERACTION and the next seek-started event reapplies visibility.
     */
    public final void restart() {
        pendingReset = false;
        suppressed = false;
        interactionPending = true;
        isLive = false;
        pendingResume = true;
        showPlayButton.o(true);
        showPauseButton.o(false);
        isBuffering.o(false);
        showReplayButton.o(false);
        showPlaylistControls.o(false);
        showPrevButton.o(false);
        showNextButton.o(false);
        showLogo.o(true);
        hasPreviousItem.o(false);
        hasNextItem.o(false);
        showCastButton.o(false);
        updateVisibility(true);
    }

    @Override
    public final void onPlaylistUpdated(AutoPlayEvent autoPlayEvent) {
        // The autoplay flag drives both captions and ad controls.
        showCaptions.o(autoPlayEvent.isAutoPlay());
        showAdControls.o(autoPlayEvent.isAutoPlay());
        // A preceding playlist start or seek start hides both directions even when the session has
        // items.
        hasPreviousItem.o(playlistControls.hasPrevious() && !pendingReset);
        hasNextItem.o(playlistControls.hasNext() && !pendingReset);
    }

    @Override
    public final void onTracksUpdated(CaptionsEvent event) {
        // The count is the size of the captions list. Playlist controls appear only when it is
        // above 1.
        playlistCount = event.getCaptions().size();
    }

    @Override
    public final void onPause(StateEvent state) {
        // Controls show unless playing or suppressed. Only the replay button stays visible.
        boolean casting = (playerState.playing || suppressed);
        updateVisibility(!casting);
        isBuffering.o(false);
        showPlayButton.o(false);
        showPauseButton.o(false);
        showReplayButton.o(true);
    }

    @Override
    public final void onReplay(ScaleEvent event) {
        restart();
    }

    @Override
    public final void onPlay(ResumeEvent event) {
        interactionPending = false;
        boolean casting = (playerState.playing || suppressed);
        updateVisibility(!casting);
        // Buffering is marked and every transport button is hidden. onPlaybackStart later reads
        // this buffering value to decide on prev/next.
        isBuffering.o(true);
        showPlayButton.o(false);
        showPauseButton.o(false);
        showPlaylistControls.o(false);
        showPrevButton.o(false);
        showNextButton.o(false);
        showReplayButton.o(false);
        hasPreviousItem.o(playlistControls.hasPrevious());
        hasNextItem.o(playlistControls.hasNext());
        showLogo.o(false);
    }

    // An end of exactly -1 and an end below -1 are tracked as separate modes.
    @Override
    public final void onTimeUpdate(BufferRangeEvent event) {
        boolean play;
        // A repeat of the current mode is ignored, so the buttons change only on entering a mode.
        // For example, end -1 sets adPlaying and hides prev/next. End -2 then sets adLoading,
        // shows them and clears adPlaying, and a second -2 returns early. An end of -1.0 or above
        // other than -1.0 clears both flags and leaves the buttons alone.
        boolean playerStopping = (event.getEnd() == -1.0 && adPlaying)
                || (event.getEnd() < -1.0 && adLoading);
        if (playerStopping) return;
        adLoading = event.getEnd() < -1.0;
        if (adLoading) {
            showPrevButton.o(true);
            showNextButton.o(true);
        }

        play = (event.getEnd() == -1.0);
        adPlaying = play;
        if (adPlaying) {
            showPrevButton.o(false);
            showNextButton.o(false);
        }
    }

    @Override
    public final void onPlaylistItem(RequestEvent event) {
        boolean casting = (playerState.playing || suppressed);
        updateVisibility(!casting);
        showPlayButton.o(true);
        showPauseButton.o(false);
        showReplayButton.o(false);
        isBuffering.o(false);
        showPlaylistControls.o(playlistCount > 1);
        // Prev/next are not reshown over an ad in progress.
        if (!adPlaying) {
            showPrevButton.o(true);
            showNextButton.o(true);
        }
    }

    @Override
    public final void onAdBreakRequested(SourceEvent sourceEvent) {
        // Only arms the flag. onSeekStarted acts on it.
        pendingResume = true;
    }

    @Override
    public final void onCastStarted(TimeEvent2 event) {
        // With no cast manager, or when it is not casting, the controls are shown.
        boolean isCasting = (playerModel.castManager != null && playerModel.castManager.isCasting());

        if (!isCasting) updateVisibility(true);
    }
}
