/*
 * Wires the controls' presenters to the shared event dispatchers and controllers. The constructor
 * registers this model and the related-event router as listeners. It then builds each presenter in
 * dependency order, putting the submenus before the settings menu that contains them, and the
 * control bar, center controls and ad pod menu before the next-up and suppression lists that
 * reference them. It stores the presenters by component and attaches them all with the page's
 * config. As a state store it exposes one visibility flag fed by loop events, and onHostDestroyed
 * undoes the registrations and releases every presenter.
 */
package controls;

import android.os.Handler;

import ad.events.parse.Trackers;

import ads.AdBreakPresenter;
import ads.AdPodMenu;
import ads.AudioTrackMenu;
import ads.AutoHidePresenter;
import ads.BasePresenter;
import ads.CaptionsMenuPresenter;
import ads.CastPresenter;
import ads.ErrorPresenter;
import ads.NextUpPresenter;
import ads.PlaybackRateMenu;
import ads.PlayerControlsPresenter;
import ads.PlayerPresenter;
import ads.PlayerStateStore;
import ads.PlayerViewModel;
import ads.PlaylistPresenter;
import ads.QualityMenuPresenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.mediarouter.media.MediaRouter;

import app.bridge.PlaylistItemListener;
import app.config.MediaItemConfig;
import app.event.LoopEvent;
import app.events2.SeekEventDispatcher;
import app.lifecycle.BufferListener;
import app.playback.listeners.LoopListener;
import app.webplayer.ScriptHolder;
import app.webplayer.WebPlayer;

import com.google.android.gms.cast.framework.SessionManager;

import configuration.CastConfig;

import display.ScreenInfo;

import jsbridge.AdBridge;

import player.Player;
import player.PlayerComponent;
import player.events.ControlsEvent;
import player.events.MediaStateEvent;

import playback.CastRouteTracker;
import player.webview.AdClickHandler;
import player.webview.AudioTrackController;
import player.webview.PlayerController;
import player.webview.QualityController;
import player.webview.SubtitlesController;
import player.webview.WebBridgeHolder;

import playlistui.PlaylistPanelController;

import images.PlaylistImageLoader;

import previews.ChapterLoader;
import previews.ChapterParser;
import previews.ThumbnailTrackLoader;

import app.related.RelatedPlaylistContext;

import settings.QualitySettings;

import text.NextUpTexts;

import state.MediaStateHolder;

import sync.ProgressSync;

import hub.EventSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what the controls' presenters are built from, and the presenter of each component. The
 * presenters are created and attached with the player's config here, and detached and released
 * when the host is destroyed; callbacks is the player's callback list.
 */
public final class ControlsModel implements PlayerStateStore, LoopListener, BufferListener {

    public final ScreenInfo screenInfo;
    public final ProgressSync progressSync;
    /**
     * The dispatcher set that every presenter built here listens on.
     */
    public final Trackers primary;
    public final Trackers secondary;
    public final WebPlayer webPlayer;
    public final PlayerController playerController;
    public final Handler handler;
    public final ControlsVisibilityController visibilityController;
    /**
     * The constructor appends the control bar's view model to this list.
     */
    public final ArrayList<Player.PlayerCallback> callbacks;
    public final ChapterLoader chapterLoader;
    /**
     * Null when casting is not supported.
     */
    public final MediaRouter mediaRouter;
    /**
     * Null when casting is not supported.
     */
    public final SessionManager sessionManager;
    public final SeekEventDispatcher seekRangeEvents;
    public final PlaylistPanelController playlistPanelController;
    public final PlaylistItemListener playlistItemListener;
    public final AudioTrackController audioTrackController;
    public final SubtitlesController subtitlesController;
    public final AdBridge adBridge;
    public final QualityController qualityController;
    /**
     * Listens for related OPEN and PLAY events and is also handed to the next-up presenter.
     */
    public final RelatedPlaylistContext eventRouter;
    public final WebBridgeHolder webBridgeHolder;
    public final AdClickHandler adClickHandler;
    public final CastConfig castConfig;
    /**
     * Hands the page's cue lists to the control bar.
     */
    public final EventSource eventSource;

    /**
     * The presenter of each component that has one.
     */
    public final Map<PlayerComponent, BasePresenter> componentPresenters = new HashMap<>();
    /**
     * The web player's controls flag, from its controls event.
     */
    private final MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>(true);

    public ControlsModel(ScreenInfo screenInfo, ProgressSync progressSync, Trackers primary, Trackers secondary, WebPlayer webPlayer, PlayerController playerController, Handler handler, ControlsVisibilityController visibilityController, ArrayList<Player.PlayerCallback> callbacks, ChapterLoader chapterLoader, MediaRouter mediaRouter, SessionManager sessionManager, SeekEventDispatcher seekRangeEvents, PlaylistPanelController playlistPanelController, PlaylistItemListener playlistItemListener, AudioTrackController audioTrackController, SubtitlesController subtitlesController, AdBridge adBridge, QualityController qualityController, RelatedPlaylistContext eventRouter, WebBridgeHolder webBridgeHolder, AdClickHandler adClickHandler, CastConfig castConfig, EventSource eventSource) {
        this.screenInfo = screenInfo;
        this.progressSync = progressSync;
        this.primary = primary;
        this.secondary = secondary;
        this.webPlayer = webPlayer;
        this.playerController = playerController;
        this.handler = handler;
        this.visibilityController = visibilityController;
        this.callbacks = callbacks;
        this.chapterLoader = chapterLoader;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.seekRangeEvents = seekRangeEvents;
        this.playlistPanelController = playlistPanelController;
        this.playlistItemListener = playlistItemListener;
        this.audioTrackController = audioTrackController;
        this.subtitlesController = subtitlesController;
        this.adBridge = adBridge;
        this.qualityController = qualityController;
        this.eventRouter = eventRouter;
        this.webBridgeHolder = webBridgeHolder;
        this.adClickHandler = adClickHandler;
        this.castConfig = castConfig;
        this.eventSource = eventSource;
        // Registered before any presenter exists and removed in onHostDestroyed, so these two
        // calls must stay paired.
        primary.controls.addListener(ControlsEvent.CONTROLS, this);
        // One media state holder is shared by the control bar, center controls and ad pod menu, so
        // all three read the same state.
        MediaStateHolder mediaState = new MediaStateHolder(new MutableLiveData<>());
        // The four submenu presenters are built first because the settings menu presenter takes
        // them; the same instances are also mapped under their own components below.
        QualityMenuPresenter qualityMenu = new QualityMenuPresenter(new QualitySettings("Auto"), primary.quality, primary.playlist, primary.controls, visibilityController, qualityController);
        CaptionsMenuPresenter captionsMenu = new CaptionsMenuPresenter(primary.captions, primary.playlist, primary.controls, visibilityController, subtitlesController);
        AudioTrackMenu audioMenu = new AudioTrackMenu(primary.audio, primary.playlist, primary.controls, visibilityController, audioTrackController);
        PlaybackRateMenu rateMenu = new PlaybackRateMenu(webPlayer, playerController, primary.playback, primary.playlist, primary.seek, primary.controls, visibilityController);
        // Adapts the web player to the fullscreen interface: the state is read from the page's
        // state, and enter and exit are setFullscreen with true and false.
        ControlsPresenter.FullscreenController fullscreen = new ControlsPresenter.FullscreenController() {
            @Override
            public boolean isFullscreen() {
                return webPlayer.state.isFullscreen();
            }

            @Override
            public void setFullscreen(boolean fullscreen) {
                webPlayer.setFullscreen(fullscreen);
            }

            @Override
            public void enterFullscreen() {
                webPlayer.setFullscreen(true);
            }

            @Override
            public void exitFullscreen() {
                webPlayer.setFullscreen(false);
            }
        };
        // Gets playerController::stop as its stop action and the fullscreen adapter above;
        // visibilityController fills two of its arguments.
        PlayerViewModel controlbar = new PlayerViewModel(handler, mediaState, webPlayer, playerController, playlistItemListener, eventSource, primary.setup, primary.playback, primary.playlist, primary.volume,
                primary.resize, primary.seek, primary.captions, primary.buffer, primary.controls, new ScriptHolder(webBridgeHolder.bridge), primary.ad, playerController::stop, fullscreen, this,
                visibilityController, visibilityController, new ThumbnailTrackLoader(primary.playlist, new ChapterParser()), null, seekRangeEvents, chapterLoader, subtitlesController, null);
        // Only the control bar joins the player's callback list.
        callbacks.add(controlbar);
        PlayerPresenter centerControls = new PlayerPresenter(mediaState, webPlayer, playerController, playlistItemListener, primary.setup, primary.controls, primary.playback, primary.playlist, primary.seek, primary.ad,
                primary.resize, primary.cast, visibilityController, visibilityController, null, webPlayer.state, adClickHandler);
        AdPodMenu adPodMenu = new AdPodMenu(mediaState, visibilityController, visibilityController, primary.controls, primary.ad);
        // Next-up is handed its own list of the three presenters, separate from the suppression
        // lists below.
        NextUpPresenter nextUp = new NextUpPresenter(new NextUpTexts("Up next", "Up next in %d"), primary.controls, primary.playlist, primary.viewable, primary.playback, primary.resize, primary.seek, primary.ad,
                webPlayer, playlistItemListener, webPlayer.state, new ArrayList<>(Arrays.asList(controlbar, centerControls, adPodMenu)), eventRouter, playerController);
        // The related router hears OPEN and PLAY from the related dispatcher until onHostDestroyed
        // removes the same two.
        primary.related.addListener(MediaStateEvent.OPEN, eventRouter);
        primary.related.addListener(MediaStateEvent.PLAY, eventRouter);
        // A fixed-size list of the four presenters an open menu can suppress; the settings menu
        // gets this list and the cast menu a separate copy.
        List<ControlComponent> suppressible = Arrays.asList(controlbar, centerControls, adPodMenu, nextUp);
        // Set before the playlist presenter is built from this controller.
        playlistPanelController.itemListener = playlistItemListener;
        // Components left out of this map, such as LOGO_VIEW, CHAPTERS and the controls container
        // itself, have no presenter here.
        componentPresenters.put(PlayerComponent.CONTROLBAR, controlbar);
        componentPresenters.put(PlayerComponent.CENTER_CONTROLS, centerControls);
        componentPresenters.put(PlayerComponent.ERROR, new ErrorPresenter(primary.setup, primary.controls, primary.playback, primary.playlist));
        componentPresenters.put(PlayerComponent.PLAYLIST, new PlaylistPresenter(primary.controls, primary.resize, playlistPanelController, new PlaylistImageLoader(playlistPanelController.items), playlistPanelController));
        componentPresenters.put(PlayerComponent.SETTINGS_MENU, new PlayerControlsPresenter(primary.controls, primary.playlist, primary.resize, qualityMenu, captionsMenu, audioMenu, rateMenu, handler, playerController,
                webPlayer.state, suppressible, visibilityController));
        componentPresenters.put(PlayerComponent.SETTINGS_QUALITY_SUBMENU, qualityMenu);
        componentPresenters.put(PlayerComponent.SETTINGS_CAPTIONS_SUBMENU, captionsMenu);
        componentPresenters.put(PlayerComponent.SETTINGS_AUDIOTRACKS_SUBMENU, audioMenu);
        componentPresenters.put(PlayerComponent.SETTINGS_PLAYBACK_SUBMENU, rateMenu);
        // mediaRouter and sessionManager reach the cast presenter even when they are null.
        componentPresenters.put(PlayerComponent.CASTING_MENU, new CastPresenter(primary.controls, playerController, webPlayer.state, new ArrayList<>(suppressible), visibilityController, mediaRouter, sessionManager,
                primary.playback, new CastRouteTracker()));
        componentPresenters.put(PlayerComponent.OVERLAY, new AdBreakPresenter(primary.controls, webBridgeHolder, primary.playlist, primary.ad, primary.playback));
        componentPresenters.put(PlayerComponent.ADS_CONTROL, adPodMenu);
        componentPresenters.put(PlayerComponent.NEXT_UP, nextUp);
        componentPresenters.put(PlayerComponent.SIDE_SEEK, new AutoHidePresenter(playerController, visibilityController, primary.controls));
        // Runs last, so every presenter is already in the map when it is attached.
        attach(webPlayer.state.config);
    }

    /**
     * Attaches every presenter with the config; presenters that were attached are detached first.
     */
    public void attach(MediaItemConfig config) {
        // The map's iteration order is unspecified, so presenters are attached in no fixed order;
        // calling again with a new config calls onAttach on the same presenters.
        for (BasePresenter presenter : componentPresenters.values()) {
            presenter.onAttach(config);
        }
    }

    /**
     * Hands out the mutable flag typed as read-only, so only onLoop can change it; it reads true
     * until the first loop event arrives.
     */
    @Override
    public LiveData<Boolean> getControlsVisible() {
        return controlsVisible;
    }

    @Override
    public void onLoop(LoopEvent event) {
        // The flag follows isLooping: a looping event makes it true and any other makes it false.
        // setValue must run on the main thread or LiveData throws.
        controlsVisible.setValue(event.isLooping());
    }

    /**
     * The host is destroyed: every presenter is detached and released.
     */
    @Override
    public void onHostDestroyed() {
        // Undoes the three registrations made in the constructor before releasing, so no event
        // reaches a released presenter through them.
        primary.controls.removeListener(ControlsEvent.CONTROLS, this);
        primary.related.removeListener(MediaStateEvent.OPEN, eventRouter);
        primary.related.removeListener(MediaStateEvent.PLAY, eventRouter);
        // The map still holds the released presenters afterward.
        for (BasePresenter presenter : componentPresenters.values()) {
            presenter.release();
        }
    }
}
