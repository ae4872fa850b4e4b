package controls;

import android.os.Handler;

import ad.events.parse.Trackers;

import ads.BasePresenter;

import androidx.mediarouter.media.MediaRouter;

import app.bridge.PlaylistItemListener;
import app.events2.SeekEventDispatcher;
import app.webplayer.WebPlayer;

import com.google.android.gms.cast.framework.SessionManager;

import configuration.CastConfig;

import display.ScreenInfo;

import jsbridge.AdBridge;

import player.Player;
import player.PlayerComponent;
import player.webview.AdClickHandler;
import player.webview.AudioTrackController;
import player.webview.PlayerController;
import player.webview.QualityController;
import player.webview.SubtitlesController;
import player.webview.WebBridgeHolder;

import playlistui.PlaylistPanelController;

import previews.ChapterLoader;

import app.related.RelatedPlaylistContext;

import sync.ProgressSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the controls' presenters are built from, and the presenter of each component. The
 * presenters that are in the build are created here; callbacks is the player's callback list.
 */
public final class ControlsModel {

    public final ScreenInfo screenInfo;
    public final ProgressSync progressSync;
    public final Trackers primary;
    public final Trackers secondary;
    public final WebPlayer webPlayer;
    public final PlayerController playerController;
    public final Handler handler;
    public final ControlsVisibilityController visibilityController;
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
    public final RelatedPlaylistContext eventRouter;
    public final WebBridgeHolder webBridgeHolder;
    public final AdClickHandler adClickHandler;
    public final CastConfig castConfig;

    /**
     * The presenter of each component that has one.
     */
    public final Map<PlayerComponent, BasePresenter> componentPresenters = new HashMap<>();

    public ControlsModel(ScreenInfo screenInfo, ProgressSync progressSync, Trackers primary, Trackers secondary, WebPlayer webPlayer, PlayerController playerController, Handler handler, ControlsVisibilityController visibilityController, ArrayList<Player.PlayerCallback> callbacks, ChapterLoader chapterLoader, MediaRouter mediaRouter, SessionManager sessionManager, SeekEventDispatcher seekRangeEvents, PlaylistPanelController playlistPanelController, PlaylistItemListener playlistItemListener, AudioTrackController audioTrackController, SubtitlesController subtitlesController, AdBridge adBridge, QualityController qualityController, RelatedPlaylistContext eventRouter, WebBridgeHolder webBridgeHolder, AdClickHandler adClickHandler, CastConfig castConfig) {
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
    }
}
