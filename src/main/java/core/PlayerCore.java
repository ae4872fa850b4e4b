/*
 * Implements the app-facing Player on top of the web player. Reads come straight from the shared
 * player state model. Commands go to the player controller, the track controllers or the playlist
 * listener, and mute and volume go to a script evaluated on the page. Listener registration maps
 * event types onto one of seventeen dispatchers through two parallel arrays. The constructor hands
 * this player to the view and then posts the page load, so loading starts only after the
 * constructor returns and the handler runs the task.
 */
package core;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.os.Handler;
import android.webkit.WebView;

import app.bridge.PlaylistItemListener;
import app.captions.Caption;
import app.cast.CastManager;
import app.event.EventListener;
import app.event.EventType;
import app.events2.AdEventDispatcher;
import app.events2.AudioTrackEventDispatcher;
import app.events2.BufferEventDispatcher;
import app.events2.CaptionEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.EventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.MetadataEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlayerStateEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.QualityEventDispatcher;
import app.events2.RelatedEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.events2.ViewableEventDispatcher;
import app.events2.VolumeEventDispatcher;
import app.playback.scheduler.CuePointScheduler;
import app.webplayer.PlayerState;
import app.webplayer.PlaylistItemCallbackController;
import app.webplayer.WebPlayer;

import audio.AudioTrack;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;

import controls.ControlsManager;
import controls.ControlsModel;
import controls.ControlsVisibilityController;

import controlsui.ControlsPresenter;
import controlsui.ControlsStateTracker;

import dispatch.EventSubscriber;

import fullscreen.FullscreenHolder;

import handlers.PlaybackHandler;

import pip.PipController;

import player.Player;
import player.PlayerComponent;
import player.events.AdEvent;
import player.events.AudioTrackEvent;
import player.events.BufferChangeEvent;
import player.events.CaptionEvent;
import player.events.CastEvent;
import player.events.ControlsEvent;
import player.events.FullscreenEvent;
import player.events.LevelsEvent;
import player.events.MediaStateEvent;
import player.events.MetadataEvent;
import player.events.OpenCloseEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.ViewableEvent;
import player.events.VolumeEvent;
import player.model.PlaylistItem;
import player.webview.AdClickHandler;
import player.webview.AudioTrackController;
import player.webview.PlayerController;
import player.webview.QualityController;
import player.webview.SubtitlesController;
import player.webview.WebBridgeHolder;
import player.webview.WebPlayerConfig;
import player.webview.WebPlayerLoader;

import playerhandlers.ScriptPlayerListener;

import playerview.PlayerView;

import quality.QualityLevel;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The player an app is handed: commands go to the page through the player controller and the
 * track controllers, state is read from the player model, and the secondary dispatchers carry
 * the events to the app's listeners.
 */
public final class PlayerCore implements Player {

    /**
     * Used here only to switch fullscreen.
     */
    private final WebPlayer webPlayer;
    /**
     * The state every getter reads; the only write here is the controls flag set in
     * setControlsEnabled.
     */
    private final PlayerState model;
    private final PlaylistItemListener playlistItemListener;
    private final ControlsManager controlsManager;
    private final PipController pipController;
    private final AudioTrackController audioTrackController;
    private final SubtitlesController subtitlesController;
    private final QualityController qualityController;
    /**
     * The channel the mute and volume scripts go through.
     */
    private final WebBridgeHolder scriptBridge;
    private final PlayerController playerController;
    /**
     * The public event channels, one per event family; eventTypes holds each one's event enum in
     * the same order.
     */
    private final EventDispatcher[] dispatchers;
    private final Class[] eventTypes;
    /**
     * The factory's cast session, null when casting is not supported, until the app sets another.
     */
    private CastManager castManager;

    public PlayerCore(LifecycleEventDispatcher lifecycle, Handler handler, PlayerView view, WebView webView, WebPlayer webPlayer, WebPlayerLoader pageLoader, PlayerState model, FullscreenHolder fullscreenHolder, CuePointScheduler cuePointScheduler, ControlsVisibilityController controlsVisibilityController, PlaylistItemCallbackController itemCallbackController, ControlsPresenter presenter, ExoPlayerSettingImpl setting, Object playerEventsWrapper,
                      EventSubscriber subscriber, ScriptPlayerListener scriptPlayerListener, PlaybackHandler playbackHandler, ViewableEventDispatcher primaryViewable, PlaybackEventDispatcher playback, AdEventDispatcher ad, AudioTrackEventDispatcher audio, BufferEventDispatcher buffer, CaptionEventDispatcher captions, ControlsEventDispatcher controls, MetadataEventDispatcher metadata, PlaylistEventDispatcher playlist, QualityEventDispatcher quality, RelatedEventDispatcher related, PlayerStateEventDispatcher pip, TimeEventDispatcher seek, ViewableEventDispatcher viewable, VolumeEventDispatcher volume, SetupEventDispatcher setup, FullscreenEventDispatcher resize, CastEventDispatcher cast,
                      ControlsModel controlsModel, ControlsVisibilityController controlsAccessibility, ControlsManager controlsManager, PipController pipController, ControlsStateTracker controlsStateTracker, PlaylistItemListener playlistItemListener, WebBridgeHolder webBridgeHolder, AdClickHandler adClickHandler, AudioTrackController audioTrackController, SubtitlesController subtitlesController, QualityController qualityController, WebBridgeHolder scriptBridge, WebPlayerConfig playbackRateController, PlayerController playerController) {
        this.webPlayer = webPlayer;
        this.model = model;
        this.playlistItemListener = playlistItemListener;
        this.controlsManager = controlsManager;
        this.pipController = pipController;
        this.audioTrackController = audioTrackController;
        this.subtitlesController = subtitlesController;
        this.qualityController = qualityController;
        this.scriptBridge = scriptBridge;
        this.playerController = playerController;
        // Index i of dispatchers must pair with index i of eventTypes; reordering one array
        // without the other routes listeners to the wrong family.
        this.dispatchers = new EventDispatcher[]{captions, metadata, buffer, controls, playlist, playback, seek, viewable, pip, related, ad, setup, resize, cast, quality, audio, volume};
        this.eventTypes = new Class[]{CaptionEvent.class, MetadataEvent.class, BufferChangeEvent.class, ControlsEvent.class, PlaylistEvent.class, PlaybackEvent.class, SeekEvent.class, ViewableEvent.class, OpenCloseEvent.class, MediaStateEvent.class, AdEvent.class, SetupEvent.class, FullscreenEvent.class, CastEvent.class, LevelsEvent.class, AudioTrackEvent.class, VolumeEvent.class};
        // The view gets this player before the page is loaded.
        view.setPlayer(this);
        // Posted, so the page loads after the JavaScript interfaces that are added by posting.
        handler.post(pageLoader::load);
    }

    /**
     * Adds or removes the listener for each given type on the dispatcher of its family. The pip
     * and related types are the OpenCloseEvent and MediaStateEvent constants behind a "PIP_" or
     * "RELATED_" prefix. Returns false if a type has no typed constant or a dispatcher reported no
     * change.
     */
    @SuppressWarnings("unchecked")
    private boolean subscribe(EventListener listener, EventType[] types, boolean add) {
        // Starts true, so an empty type list returns true without touching any dispatcher; &=
        // keeps evaluating, so later types are still registered after one fails.
        boolean result = true;
        for (EventType type : types) {
            boolean found = false;
            // Families are searched in array order and the search stops at the first match, so if
            // two enums share a constant name only the earlier family gets the listener.
            for (int i = 0; i < dispatchers.length && !found; i++) {
                // Example: "RELATED_OPEN" matches MediaStateEvent.OPEN on the related dispatcher,
                // and "CONTROLS" matches ControlsEvent.CONTROLS with no prefix.
                String prefix = eventTypes[i] == OpenCloseEvent.class ? "PIP_" : eventTypes[i] == MediaStateEvent.class ? "RELATED_" : "";
                for (Object constant : eventTypes[i].getEnumConstants()) {
                    // Names are compared exactly, so case must match.
                    if ((prefix + ((Enum) constant).name()).equals(type.name())) {
                        found = true;
                        result &= add ? dispatchers[i].addListener((Enum) constant, listener) : dispatchers[i].removeListener((Enum) constant, listener);
                        break;
                    }
                }
            }
            // A type that matched no constant registers nothing and turns the result false.
            result &= found;
        }
        return result;
    }

    /**
     * Play, pause and stop all go to the player controller and return without touching the model.
     */
    @Override
    public final void play() {
        playerController.play();
    }

    @Override
    public final void pause() {
        playerController.pause();
    }

    @Override
    public final void stop() {
        playerController.stop();
    }

    @Override
    public final boolean addListeners(EventListener listener, EventType... types) {
        // When one of two types matches and the other does not, the matching one is still
        // registered and the call returns false.
        return subscribe(listener, types, true);
    }

    @Override
    public final boolean removeListeners(EventListener listener, EventType... types) {
        return subscribe(listener, types, false);
    }

    @Override
    public final List<PlaylistItem> getPlaylistItems() {
        // Returns the model's own list object, not a copy.
        return model.playlist;
    }

    @Override
    public final PlaylistItem getPlaylistItem() {
        return model.currentItem;
    }

    @Override
    public final List<QualityLevel> getQualityLevels() {
        return model.qualityLevels;
    }

    @Override
    public final List<AudioTrack> getAudioTracks() {
        return model.audioTracks;
    }

    @Override
    public final int getCurrentQuality() {
        return model.qualityIndex;
    }

    @Override
    public final int getCurrentAudioTrack() {
        return model.audioTrackIndex;
    }

    /**
     * Before any item is current this returns false rather than failing.
     */
    @Override
    public final boolean isLive() {
        return model.currentItem != null && model.currentItem.isLive();
    }

    @Override
    public final boolean isAdPlaying() {
        // adFormat is set by each ad impression and cleared when the ad or its break ends.
        return model.adFormat != null;
    }

    @Override
    public final void setCurrentQuality(int qualityLevel) {
        // The index goes to the controller as given; no range check happens here.
        qualityController.setQuality(qualityLevel);
    }

    @Override
    public final void setCurrentAudioTrack(int track) {
        audioTrackController.setAudioTrack(track);
    }

    @Override
    public final double getDuration() {
        return model.getDuration();
    }

    @Override
    public final int getPlaylistIndex() {
        return model.playlistIndex;
    }

    @Override
    public final void setPlaylistIndex(int index) {
        // Switching items goes through the playlist listener, not the player controller.
        playlistItemListener.onPlaylistItem(index);
    }

    @Override
    public final double getPosition() {
        return model.getPosition();
    }

    /**
     * Qualified because the model's type, also named PlayerState, is imported from another
     * package.
     */
    @Override
    public final player.PlayerState getState() {
        return model.getState();
    }

    @Override
    public final void setFullscreen(boolean fullscreen) {
        webPlayer.setFullscreen(fullscreen);
    }

    @Override
    public final void seekTo(double position) {
        playerController.seekTo(position);
    }

    /**
     * Fullscreen is set through the web player but read back from the model.
     */
    @Override
    public final boolean isFullscreen() {
        return model.isFullscreen();
    }

    @Override
    public final boolean isControlsEnabled() {
        // Reports the model's flag, which setControlsEnabled writes.
        return model.controlsVisible;
    }

    /**
     * The model's UI config decides which component views are shown.
     */
    @Override
    public final void setControlsEnabled(boolean controlsEnabled, boolean controlsTransitions) {
        // The flag goes to the model, but the shown set comes from the UI config alone: with a
        // config showing only CONTROLBAR and ERROR, the set is {CONTROLBAR, ERROR} whether
        // controlsEnabled is true or false.
        model.setControlsVisible(controlsEnabled);
        Set<PlayerComponent> shown = EnumSet.noneOf(PlayerComponent.class);
        for (PlayerComponent component : PlayerComponent.values()) {
            if (model.config.uiConfig.isShown(component)) {
                shown.add(component);
            }
        }
        // The set is replaced wholesale before the refresh, so a component the config no longer
        // shows drops out.
        controlsManager.componentRegistry.visibleComponents = shown;
        controlsManager.refreshComponents();
    }

    @Override
    public final List<Caption> getCaptionsList() {
        return model.captions;
    }

    @Override
    public final boolean enterPictureInPicture(Activity activity, PictureInPictureParams config) {
        // The picture-in-picture controller's result is returned as it is.
        return pipController.enterPictureInPicture(activity, config);
    }

    @Override
    public final void setMuted(boolean mute) {
        // String.format writes the boolean as true or false, so setMuted(true) evaluates
        // playerInstance.setMute(true);.
        scriptBridge.bridge.evaluate(String.format("playerInstance.setMute(%s);", mute), true, true);
    }

    @Override
    public final boolean isMuted() {
        return model.isMuted();
    }

    @Override
    public final void setVolume(int volume) {
        // The volume is formatted as given, so setVolume(50) evaluates
        // playerInstance.setVolume(50); and there is no range check here.
        scriptBridge.bridge.evaluate(String.format("playerInstance.setVolume(%s);", volume), true, true);
    }

    @Override
    public final int getVolume() {
        // Read from the model, not from the page script that setVolume runs.
        return model.volume;
    }

    @Override
    public final void setPlaybackRate(double playbackRate) {
        // Narrowed to float; rates such as 1.25 or 0.5 survive exactly, while a value like 0.1
        // loses precision.
        playerController.setPlaybackRate((float) playbackRate);
    }

    @Override
    public final void setCastManager(CastManager castManager) {
        // Passing null makes isCasting return false and getCastManager return null.
        this.castManager = castManager;
    }

    /**
     * Registers the listener for every event type whose listener interface it implements.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void addEventListener(EventListener listener) {
        // Unlike addListeners, every family is scanned and the listener is added for each constant
        // whose event class it implements, with no prefix rule and no result; every enum in
        // eventTypes must implement player.events.EventType or the cast fails.
        for (int i = 0; i < dispatchers.length; i++) {
            for (Object constant : eventTypes[i].getEnumConstants()) {
                if (((player.events.EventType) constant).getEventClass().isInstance(listener)) {
                    dispatchers[i].addListener((Enum) constant, listener);
                }
            }
        }
    }

    @Override
    public final CastManager getCastManager() {
        return castManager;
    }

    @Override
    public final boolean isCasting() {
        // False without a cast manager; otherwise whatever the manager reports as active.
        return castManager != null && castManager.isActive();
    }

    /**
     * The subtitles controller switches the page's captions track and the cast receiver's.
     */
    @Override
    public final void setCurrentCaptionTrack(int position) {
        subtitlesController.setSubtitleTrack(position);
    }

    @Override
    public final int getCurrentCaptionTrack() {
        // Read from the model, not from the subtitles controller that setCurrentCaptionTrack
        // calls.
        return model.captionIndex;
    }

    @Override
    public final double getBufferProgress() {
        // The model keeps the page's buffer percent in bufferPercent.
        return model.bufferPercent;
    }
}
