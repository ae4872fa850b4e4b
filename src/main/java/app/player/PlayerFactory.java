/*
 * Builds and wires every part of a web-view-based video player in one static call and returns the
 * resulting PlayerCore. Seventeen event types each get a parser, a handler bound to the WebView
 * and a pair of dispatchers, and the pairs are split into primary and secondary Trackers. Those
 * dispatchers, one shared Handler, one ScriptExecutor and one callback list are then handed to the
 * cast, ads, controls, picture-in-picture and core objects. Cast and IMA parts are built only when
 * their optional modules are present. completeSetup then ensures a fullscreen controller exists
 * and calls onReady on each collected callback in insertion order, either at once or posted to the
 * handler.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.mediarouter.media.MediaRouter;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;

import activity.ActivityHost;

import adsplayer.AdOverlayController;
import adsplayer.AdOverlayTracker;

import analytics.AdPlayerGate;
import app.ads2.AdPositionMapper;
import analytics.AnalyticsReporter;
import analytics.EventQueue;
import app.ads2.LifecycleReporter;
import app.ads2.PendingTasks;

import player.Player;

import com.google.android.gms.cast.framework.CastContext;

import app.cast.CastPlugin;
import app.cast.CastPlayer;
import app.cast.CastManager;
import chromecast.ChromecastSupport;
import app.cast.MediaTrackFactory;
import configuration.CastConfig;

import app.license.AssetKeyStore;

import app.config.MediaItemConfig;

import controls.ControlsManager;
import controls.ControlsModel;

import player.webview.AdClickHandler;
import player.webview.AudioTrackController;
import player.webview.JsPlayerController;
import player.webview.QualityController;
import player.webview.SubtitlesController;
import player.webview.WebBridgeHolder;
import player.webview.WebPlayerConfig;

import controlsui.ControlsPresenter;
import controlsui.ControlsStateTracker;
import controls.ControlsVisibilityController;

import core.PlayerCore;
import core.PlayerEventsWrapper;
import core.ViewEvents;

import cues.CueTrackLoader;

import device.DeviceInfo;

import app.analytics.AnalyticsConfig;
import dispatch.EventSubscriber;
import dispatch.ExecutorWrapper;
import dispatch.MainThreadExecutor;
import app.reporting.ConnectionReporter;

import app.events2.AdEventDispatcher;
import app.events2.AudioTrackEventDispatcher;
import app.events2.BufferEventDispatcher;
import app.events2.CaptionEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.EventDispatcher;
import app.events2.MetadataEventDispatcher;
import app.events2.PlayerStateEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.QualityEventDispatcher;
import app.events2.RelatedEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.SeekEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.events2.ViewableEventDispatcher;
import app.events2.VolumeEventDispatcher;

import display.ScreenInfo;

import ad.events.parse.AdEventParser;
import ad.events.parse.AudioTrackEventParser;
import ad.events.parse.BufferEventParser;
import ad.events.parse.CaptionsEventParser;
import ad.events.parse.CastEventParser;
import ad.events.parse.ErrorTracker;
import ad.events.parse.EventChannels;
import ad.events.parse.FullscreenEventParser;
import ad.events.parse.MetadataEventParser;
import ad.events.parse.OpenCloseEventParser;
import ad.events.parse.PlayerControlsEventParser;
import ad.events.parse.PlaylistEventParser;
import ad.events.parse.ProviderBundle;
import ad.events.parse.QualityEventParser;
import ad.events.parse.PlaylistItemEventParser;
import ad.events.parse.SeekEventParser;
import ad.events.parse.SetupEventParser;
import ad.events.parse.StateEventParser;
import ad.events.parse.Trackers;
import ad.events.parse.ViewableEventParser;
import ad.events.parse.VolumeEventParser;

import player.events.AdEvent;
import player.events.AudioTrackEvent;
import player.events.BufferChangeEvent;
import player.events.CaptionEvent;
import player.events.CastEvent;
import player.events.ControlsEvent;
import player.events.OpenCloseEvent;
import player.events.PlaylistEvent;
import player.events.MediaStateEvent;
import player.events.FullscreenEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.ViewableEvent;
import player.events.VolumeEvent;

import flags.FeatureFlags;

import hub.EventSource;

import fullscreen.FullscreenFactory;
import fullscreen.FullscreenHolder;

import fullscreenui.FullscreenContext;
import fullscreenui.FullscreenController;

import handlers.EventHandler;
import handlers.MetadataHandler;
import handlers.PlaybackHandler;
import handlers.QualityHandler;
import handlers.RelatedHandler;

import ima.AdCueSource;
import ima.ImaAdsLoader;
import ima.ViewportInfo;

import imaconfig.AdsConfig;
import imaconfig.AdsVersion;

import info.BuildInfo;
import app.playback.scheduler.CuePointScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jsbridge.AdBridge;
import jsbridge.AdLoader;
import jsbridge.CastScriptBridge;
import jsbridge.CueBridge;

import app.lifecycle.LifecycleEvent;

import app.bridge.PlaylistItemListener;

import app.util.AssetReader;
import modules.ErrorReporter;
import modules.ModuleLoader;
import modules.ScriptCallbackBinder;
import modules.TimeProvider;
import app.util.ModuleChecker;
import app.util.OptionalModule;

import parsers.PlaylistParser;
import parsers.MediaParser;
import parsers.TrackParser;
import parsers.CaptionParser;
import parsers.PlaylistItemParser;
import app.parsers.ScriptSettings;
import app.json.AnalyticsConfigSerializer;

import pip.PipController;

import playerhandlers.PlaylistItemHandler;
import playerhandlers.ScriptPlayerListener;

import playerview.PlayerView;

import playlistui.PlaylistPanelController;
import playlistui.PlaylistPanelModel;

import pluginhost.ItemFactory;
import pluginhost.PluginHost;

import plugins.AdsPlugin;
import plugins.Plugin;
import plugins.PluginRegistry;

import previews.ChapterLoader;
import previews.ChapterParser;

import app.related.RelatedPlaylistContext;
import app.related.RelatedEventTracker;

import storage.PreferenceStore;

import sync.ProgressSync;

import app.crypto.CryptoHelper;

import app.webplayer.JsEventTrigger;
import webplayer.JsPlayerApi;
import app.webplayer.PlayerEventBridge;
import app.webplayer.VolumeController;
import app.webplayer.PlayerScriptCaller;
import app.webplayer.PlayerState;
import app.webplayer.PlaylistItemCallbackController;
import app.webplayer.WebResultHandler;
import app.webplayer.ScriptExecutor;
import app.webplayer.ScriptHolder;
import app.webplayer.ServiceBundle;
import app.webplayer.WebPlayer;
import player.webview.WebPlayerLoader;

public final class PlayerFactory {
    /**
     * The WebView, PlayerView and container must already exist, because nearly every collaborator
     * below is built from them. callback is appended last to the shared list, so the app hears
     * onReady after all internal callbacks. The returned PlayerCore may not be ready yet if
     * completeSetup was posted instead of run inline.
     */
    public static Player createPlayer(Context context, LifecycleOwner lifecycleOwner, PlayerView view, ViewGroup container, WebView webView, MediaItemConfig config, Player.PlayerCallback callback, FeatureFlags featureFlags) {
        new ModuleLoader();
        OptionalModule module = OptionalModule.CHROMECAST;
        // available works as a cache on the enum constant. Once a lookup succeeds, ModuleChecker
        // is never asked again for this module. A false result is rechecked on every call.
        if (!module.available) {
            module.available = ModuleChecker.isAvailable(module.identifier);
        }
        boolean isChromecastAvailable;
        // isSupported is asked only when the module is present, so ChromecastSupport is never
        // consulted on builds without the cast module.
        if (module.available) {
            new ChromecastSupport();
            isChromecastAvailable = ChromecastSupport.isSupported(context);
        } else {
            isChromecastAvailable = false;
        }
        String model = Build.MODEL;
        // Cast support is skipped on devices whose model starts with "AFT"
        boolean isStick = model.startsWith("AFT");
        // Both are left unassigned until the branch below, so either both are set or both are
        // null.
        CastContext castContext;
        MediaRouter router;
        // Casting needs both a model not starting with "AFT" and Chromecast support. Otherwise
        // castContext and router stay null, and every later consumer receives null for them.
        if (!isStick && isChromecastAvailable) {
            castContext = CastContext.getSharedInstance(context.getApplicationContext());
            router = MediaRouter.getInstance(context.getApplicationContext());
        } else {
            castContext = null;
            router = null;
        }

        // Uses the no-argument Handler constructor, so it is bound to the calling thread's looper
        // and throws on a thread that has none. This one handler is shared by every dispatcher and
        // most controllers built below.
        Handler handler = new Handler();
        // Raw list of Player.PlayerCallback entries that completeSetup later iterates. Its order
        // is the order in which onReady is delivered, and null entries are tolerated.
        ArrayList callbackList = new ArrayList();
        // Despite its variable name, this SeekEventDispatcher is handed to PlaylistItemListener,
        // CastPlayer, both assembler calls and ControlsModel.
        SeekEventDispatcher playerEventDispatcher = new SeekEventDispatcher(handler);
        // Callbacks delivered through this subscriber run via a Handler on the main looper,
        // whatever thread the event came from.
        EventSubscriber subscriber = new EventSubscriber(new ExecutorWrapper(new MainThreadExecutor(new Handler(context.getMainLooper()))));

        // Built from the application context, not the caller's context, and shared by the bridges,
        // controllers and loaders below as their common route for running script in the WebView.
        ScriptExecutor scriptExecutor = new ScriptExecutor(context.getApplicationContext(), webView);
        PlaylistItemListener playlistItemListener = new PlaylistItemListener(scriptExecutor, playerEventDispatcher);
        WebBridgeHolder scriptBridge = new WebBridgeHolder(scriptExecutor);
        AdBridge adBridge = new AdBridge(scriptExecutor);
        CueBridge cueBridge = new CueBridge(scriptExecutor);

        // Every event type gets a primary and a secondary dispatcher
        AdEventDispatcher[] adDispatchers = new AdEventDispatcher[]{
                new AdEventDispatcher(handler),
                new AdEventDispatcher(handler)
        };
        AdEventParser adParser = new AdEventParser();
        String name = "AdvertisingEventHandler";
        // Each handler gets its own fresh Handler plus the shared one. Index 0 of its dispatcher
        // pair later goes into the primary Trackers and index 1 into the secondary Trackers, so
        // the array order must stay as written.
        EventHandler adHandler = new EventHandler<>(new Handler(), handler, webView, name, AdEvent.class, adParser, adDispatchers);

        PlaylistEventDispatcher[] playlistDispatchers = new PlaylistEventDispatcher[]{
                new PlaylistEventDispatcher(handler),
                new PlaylistEventDispatcher(handler)
        };

        // The playlist parser wraps its own PlaylistParser instance, which is not shared with the
        // related-events parser further down.
        PlaylistEventParser playlistParser = new PlaylistEventParser(new PlaylistParser());
        name = "PlaylistEventHandler";
        EventHandler playlistHandler = new EventHandler<>(new Handler(), handler, webView, name, PlaylistEvent.class, playlistParser, playlistDispatchers);
        // These dispatchers take the primary playlist and ad dispatchers, so both of those arrays
        // must be built before this one. Moving this block above them would not compile.
        PlaybackEventDispatcher[] playbackDispatchers = new PlaybackEventDispatcher[]{
                new PlaybackEventDispatcher(handler, playlistDispatchers[0], adDispatchers[0]),
                new PlaybackEventDispatcher(handler, playlistDispatchers[0], adDispatchers[0])
        };
        // Only the playback handler receives an error tracker. None of the other event handlers
        // are given one.
        ErrorTracker errorTracker = new ErrorTracker();
        StateEventParser stateParser = new StateEventParser();
        // PlaybackHandler takes a StateEventParser and no event class argument, unlike the generic
        // EventHandler instances around it.
        PlaybackHandler playbackHandler = new PlaybackHandler(new Handler(), handler, webView, "PlaybackEventHandler", stateParser, playbackDispatchers, errorTracker);

        AudioTrackEventDispatcher[] audioDispatchers = new AudioTrackEventDispatcher[]{
                new AudioTrackEventDispatcher(handler),
                new AudioTrackEventDispatcher(handler)
        };
        AudioTrackEventParser audioParser = new AudioTrackEventParser();
        name = "AudioEventHandler";
        EventHandler audioHandler = new EventHandler<>(new Handler(), handler, webView, name, AudioTrackEvent.class, audioParser, audioDispatchers);

        BufferEventDispatcher[] bufferDispatchers = new BufferEventDispatcher[]{
                new BufferEventDispatcher(handler),
                new BufferEventDispatcher(handler)
        };
        BufferEventParser bufferParser = new BufferEventParser();
        name = "BufferEventHandler";
        EventHandler bufferHandler = new EventHandler<>(new Handler(), handler, webView, name, BufferChangeEvent.class, bufferParser, bufferDispatchers);

        CaptionEventDispatcher[] captionDispatchers = new CaptionEventDispatcher[]{
                new CaptionEventDispatcher(handler),
                new CaptionEventDispatcher(handler)
        };
        CaptionsEventParser captionsParser = new CaptionsEventParser();
        name = "CaptionsEventHandler";
        EventHandler captionsHandler = new EventHandler<>(new Handler(), handler, webView, name, CaptionEvent.class, captionsParser, captionDispatchers);

        ControlsEventDispatcher[] controlsDispatchers = new ControlsEventDispatcher[]{
                new ControlsEventDispatcher(handler),
                new ControlsEventDispatcher(handler)
        };
        PlayerControlsEventParser controlsEventParser = new PlayerControlsEventParser();
        name = "ControlsEventHandler";
        EventHandler controlsHandler = new EventHandler<>(new Handler(), handler, webView, name, ControlsEvent.class, controlsEventParser, controlsDispatchers);

        // Like playback, metadata dispatchers depend on the primary playlist and ad dispatchers
        // built earlier.
        MetadataEventDispatcher[] metadataDispatchers = new MetadataEventDispatcher[]{
                new MetadataEventDispatcher(handler, playlistDispatchers[0], adDispatchers[0]),
                new MetadataEventDispatcher(handler, playlistDispatchers[0], adDispatchers[0])
        };
        MetadataEventParser metadataParser = new MetadataEventParser();
        name = "MetadataEventHandler";
        MetadataHandler metadataHandler = new MetadataHandler(new Handler(), handler, webView, name, metadataParser, metadataDispatchers);

        QualityEventDispatcher[] qualityDispatchers = new QualityEventDispatcher[]{
                new QualityEventDispatcher(handler),
                new QualityEventDispatcher(handler)
        };
        QualityEventParser qualityParser = new QualityEventParser();
        name = "QualityEventHandler";
        QualityHandler qualityHandler = new QualityHandler(new Handler(), handler, webView, name, qualityParser, qualityDispatchers);

        RelatedEventDispatcher[] relatedDispatchers = new RelatedEventDispatcher[]{
                new RelatedEventDispatcher(handler),
                new RelatedEventDispatcher(handler)
        };
        // Related events reuse the playlist-item parser type with a separate PlaylistParser. The
        // extra type string is passed only to RelatedHandler.
        PlaylistItemEventParser relatedParser = new PlaylistItemEventParser(new PlaylistParser());
        name = "RelatedEventHandler";
        String type = "related";
        RelatedHandler relatedHandler = new RelatedHandler<>(new Handler(), handler, webView, name, MediaStateEvent.class, relatedParser, relatedDispatchers, type);

        // These state dispatchers pair with OpenCloseEvent and fill the pip slot of Trackers,
        // later read as secondary.pip by PlayerCore.
        PlayerStateEventDispatcher[] pipDispatchers = new PlayerStateEventDispatcher[]{
                new PlayerStateEventDispatcher(handler),
                new PlayerStateEventDispatcher(handler)
        };

        OpenCloseEventParser openCloseParser = new OpenCloseEventParser();
        name = "PipEventHandler";
        EventHandler pipHandler = new EventHandler<>(new Handler(), handler, webView, name, OpenCloseEvent.class, openCloseParser, pipDispatchers);
        // Time dispatchers fill the seek slot of Trackers and carry the primary playlist and ad
        // dispatchers, the same as playback and metadata.
        TimeEventDispatcher[] seekDispatchers = new TimeEventDispatcher[]{
                new TimeEventDispatcher(handler, playlistDispatchers[0], adDispatchers[0]),
                new TimeEventDispatcher(handler, playlistDispatchers[0], adDispatchers[0])
        };

        SeekEventParser seekEventParser = new SeekEventParser();
        name = "SeekEventHandler";
        EventHandler seekEventHandler = new EventHandler<>(new Handler(), handler, webView, name, SeekEvent.class, seekEventParser, seekDispatchers);

        ViewableEventDispatcher[] viewableEventDispatchers = new ViewableEventDispatcher[]{
                new ViewableEventDispatcher(handler),
                new ViewableEventDispatcher(handler)
        };
        ViewableEventParser viewableEventParser = new ViewableEventParser();
        name = "ViewabilityEventHandler";
        EventHandler viewableEventHandler = new EventHandler<>(new Handler(), handler, webView, name, ViewableEvent.class, viewableEventParser, viewableEventDispatchers);

        VolumeEventDispatcher[] volumeEventDispatchers = new VolumeEventDispatcher[]{
                new VolumeEventDispatcher(handler),
                new VolumeEventDispatcher(handler)
        };
        VolumeEventParser volumeEventParser = new VolumeEventParser();
        name = "VolumeEventHandler";
        EventHandler volumeEventHandler = new EventHandler<>(new Handler(), handler, webView, name, VolumeEvent.class, volumeEventParser, volumeEventDispatchers);

        SetupEventDispatcher[] setupEventDispatchers = new SetupEventDispatcher[]{
                new SetupEventDispatcher(handler),
                new SetupEventDispatcher(handler)
        };
        SetupEventParser setupEventParser = new SetupEventParser();
        // Setup events are registered under the general handler name, and their dispatchers fill
        // the setup slot that many collaborators read below.
        name = "GeneralEventHandler";
        EventHandler setupHandler = new EventHandler<>(new Handler(), handler, webView, name, SetupEvent.class, setupEventParser, setupEventDispatchers);

        FullscreenEventDispatcher[] resizeEventDispatchers = new FullscreenEventDispatcher[]{
                new FullscreenEventDispatcher(handler),
                new FullscreenEventDispatcher(handler)
        };
        FullscreenEventParser fullscreenEventParser = new FullscreenEventParser();
        // Fullscreen events use the resize handler name and fill the resize slot, which WebPlayer
        // reads from both trackers.
        name = "ResizeEventHandler";
        EventHandler fullscreenHandler = new EventHandler<>(new Handler(), handler, webView, name, FullscreenEvent.class, fullscreenEventParser, resizeEventDispatchers);

        CastEventDispatcher[] castEventDispatchers = new CastEventDispatcher[]{
                new CastEventDispatcher(handler),
                new CastEventDispatcher(handler)
        };
        CastEventParser playerCastEventParser = new CastEventParser();
        name = "CastEventHandler";
        EventHandler playerCastEventHandler = new EventHandler<>(new Handler(), handler, webView, name, CastEvent.class, playerCastEventParser, castEventDispatchers);

        // Arguments are positional. The handler order here must match the EventChannels
        // constructor exactly, or events would be routed to the wrong channel.
        EventChannels eventChannels = new EventChannels(adHandler, playlistHandler, playbackHandler, audioHandler, bufferHandler, captionsHandler, controlsHandler, metadataHandler, qualityHandler, relatedHandler, pipHandler, seekEventHandler, viewableEventHandler, volumeEventHandler, setupHandler, fullscreenHandler, playerCastEventHandler, callbackList);
        // Takes every index-0 dispatcher in the same slot order as the channels. Most consumers
        // below read from this set.
        Trackers primaryTrackers = new Trackers(adDispatchers[0], playlistDispatchers[0], playbackDispatchers[0], audioDispatchers[0], bufferDispatchers[0], captionDispatchers[0], controlsDispatchers[0], metadataDispatchers[0], qualityDispatchers[0], relatedDispatchers[0], pipDispatchers[0], seekDispatchers[0], viewableEventDispatchers[0], volumeEventDispatchers[0], setupEventDispatchers[0], resizeEventDispatchers[0], castEventDispatchers[0]);
        // Takes every index-1 dispatcher in the same order. PlayerCore receives nearly all of
        // these, while only a few others (cast player, WebPlayer resize, scriptPlayerListener,
        // PipController) also read from this set.
        Trackers secondaryTrackers = new Trackers(adDispatchers[1], playlistDispatchers[1], playbackDispatchers[1], audioDispatchers[1], bufferDispatchers[1], captionDispatchers[1], controlsDispatchers[1], metadataDispatchers[1], qualityDispatchers[1], relatedDispatchers[1], pipDispatchers[1], seekDispatchers[1], viewableEventDispatchers[1], volumeEventDispatchers[1], setupEventDispatchers[1], resizeEventDispatchers[1], castEventDispatchers[1]);
        ProviderBundle providerBundle = new ProviderBundle(eventChannels, primaryTrackers, secondaryTrackers);
        // Both sets are read back from the bundle, so the later code depends only on the bundle's
        // fields, not on the locals above.
        Trackers primary = providerBundle.primary;
        Trackers secondary = providerBundle.secondary;
        // This same presenter instance is also passed to both assembler calls and to PlayerCore,
        // so they all share its state.
        ControlsPresenter presenter = new ControlsPresenter();
        // Added after the 17 event channels that EventChannels appended, so the presenter is the
        // first callback added here to receive onReady.
        callbackList.add(presenter);
        // One settings object is shared by both assembler calls, PlaylistItemHandler and
        // PlayerCore, so changes made through any of them are seen by all.
        ExoPlayerSettingImpl setting = new ExoPlayerSettingImpl();
        // Shared by AnalyticsReporter, WebPlayer, AdOverlayController and PlayerCore.
        PlayerEventsWrapper playerEventsWrapper = new PlayerEventsWrapper();
        // The container view is taken from the PlayerView once and handed to both WebPlayer and
        // ControlsManager.
        ControlsContainerView controlsContainerView = view.getControlsContainer();
        new PlayerAssembler();
        new PlayerSetup();
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // The single lifecycle dispatcher for the player. Every component that watches lifecycle
        // events below is given this one instance.
        LifecycleEventDispatcher lifecycleDispatcher = new LifecycleEventDispatcher(lifecycle);
        // The string literal is the platform's accessibility service name, so the cast to
        // AccessibilityManager holds.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        // Visibility is driven by the primary playback, playlist, ad and cast dispatchers together
        // with the accessibility state.
        ControlsVisibilityController controlsVisibilityController = new ControlsVisibilityController(lifecycleDispatcher, handler, primary.playback, primary.playlist, primary.ad, primary.cast, accessibilityManager);
        LifecycleHook lifecycleHook = new LifecycleHook();
        // lifecycleHook receives only create and destroy events. ChapterLoader holds this same
        // hook.
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_CREATE, lifecycleHook);
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, lifecycleHook);
        // One related-playlist context wraps the related handler and is shared by
        // JsPlayerController, WebPlayer and ControlsModel.
        RelatedPlaylistContext playlistContext = new RelatedPlaylistContext(new RelatedEventTracker(relatedHandler));
        // A single CastConfig instance is shared by CastPlayer and ControlsModel, so both see the
        // same settings.
        CastConfig castConfig = new CastConfig(false);

        // All wiring from here on requires the main thread. Calling from any other thread throws
        // IllegalStateException at this point, after the objects above were already built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called from the main thread!");
        }
        EventDispatcher playlistEvents = primary.playlist;
        EventDispatcher setupEvents = primary.setup;
        // Registers the main-thread subscriber only for playlist-item changes on the primary
        // playlist dispatcher.
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, subscriber);
        // The subscriber also hears setup errors, taken from the primary setup dispatcher.
        setupEvents.addListener(SetupEvent.SETUP_ERROR, subscriber);

        // The shared player state is built from the primary dispatchers and the item config.
        // WebPlayer, the controllers, ActivityHost, PipController and PlayerCore all read it.
        PlayerState playerState = new PlayerState(primary.playback, primary.ad, primary.audio, primary.buffer, primary.captions, primary.playlist, primary.quality, primary.seek, primary.volume, primary.controls, primary.resize, primary.setup, primary.cast, config);

        // The holder starts without a controller. completeSetup fills it in when the context is an
        // Activity.
        FullscreenHolder fullscreenHolder = new FullscreenHolder(handler);
        DeviceInfo deviceInfo = new DeviceInfo(context);
        // A separate ScreenInfo is created later for the controls model, so the two instances are
        // independent of each other.
        ScreenInfo screenInfo = new ScreenInfo(context);
        // The trigger runs its calls through PlayerScriptCaller, and its script calls are later
        // reused by PlaylistItemCallbackController.
        JsEventTrigger eventTrigger = new JsEventTrigger(scriptExecutor, new PlayerScriptCaller(scriptExecutor));
        // The page answers PlayerScriptCaller's cue request through this interface; the cues go to
        // the listeners of eventSource, which the controls' player view model takes when built.
        EventSource eventSource = new EventSource();
        new WebResultHandler(handler, webView, eventSource);
        // Despite its variable name, this AdLoader parses captions with a CaptionParser. It goes
        // to CastPlayer and to both assembler calls.
        AdLoader castCaptionsBridge = new AdLoader(scriptExecutor, new CaptionParser());
        CastScriptBridge castScriptBridge = new CastScriptBridge(scriptExecutor);
        PlayerEventBridge playerEventBridge = new PlayerEventBridge(eventTrigger);
        new VolumeController(context, primary.playback, primary.ad);
        // Shared by the IMA ads loader and the ad overlay controller, and used only when the IMA
        // module is present.
        CueTrackLoader cueTrackLoader = new CueTrackLoader(scriptExecutor);
        ConnectionReporter connectionReporter = new ConnectionReporter(scriptExecutor);
        new ModuleLoader();
        // Computed from the same model string as isStick, so it always has the same value. It is
        // the value the assembler calls receive.
        boolean isStick2 = model.startsWith("AFT");
        // This is the same CHROMECAST constant as above, so the lookup reruns only if the first
        // one failed. castContext and router come from the first check, not this one, so both
        // checks must keep the same conditions.
        if (!module.available) {
            module.available = ModuleChecker.isAvailable(module.identifier);
        }
        boolean isCastAvailable;
        if (module.available) {
            new ChromecastSupport();
            isCastAvailable = ChromecastSupport.isSupported(context);
        } else {
            isCastAvailable = false;
        }
        CastManager castManager;
        if (!isStick2 && isCastAvailable) {
            // A script holder used only by the cast plugin and cast player, so they share one
            // bridge that is separate from the other bridge holders.
            ScriptHolder webBridge = new ScriptHolder(scriptExecutor);
            CastPlugin castPlugin = new CastPlugin(castContext, router, webBridge, handler, lifecycleDispatcher, primary.setup, castScriptBridge, webView);
            // The cast player reads both the primary and secondary seek dispatchers, along with
            // the primary ad and playback dispatchers.
            CastPlayer castPlayer = new CastPlayer(castContext, webBridge, handler, new PlaylistItemParser(),
                    new MediaTrackFactory(new CaptionParser()),
                    primary.seek,
                    secondary.seek,
                    primary.ad,
                    playerEventDispatcher,
                    primary.playback,
                    castCaptionsBridge,
                    webView,
                    castConfig);
            // Appended after the presenter, so when casting is supported the cast player receives
            // onReady before cuePointScheduler and the app callback.
            callbackList.add(castPlayer);
            castManager = new CastManager(castPlayer, castPlugin);
        } else {
            // Without cast support, JsPlayerController and WebPlayer receive a null castManager.
            castManager = null;
        }
        ScriptSettings scriptSettings = new ScriptSettings();
        // The resource loader, text provider and host registry of this result are passed on to
        // WebPlayer and the page loader.
        PlayerSetup.Result result = PlayerSetup.create(webView, context, handler, providerBundle, subscriber, providerBundle.channels.playbackHandler, scriptExecutor);
        // The ads plugin reads primary setup events. It is passed to both assembler calls and to
        // ImaAdsLoader.
        AdsPlugin adsPlugin = new AdsPlugin(primary.setup);
        // Both assembler calls take the same argument list, including callbackList. The plugins
        // returned here seed the PluginHost.
        List<Plugin> defaultControlBarPlugins = PlayerAssembler.getDefaultControlBarPlugins(lifecycleDispatcher, webView, handler, context, view, setting, providerBundle, playerState, presenter, subscriber, controlsVisibilityController, isStick2, callbackList, playerEventBridge, adsPlugin, playerEventDispatcher, castCaptionsBridge, featureFlags);
        // A second LifecycleHook, given only to LifecycleReporter. It is not registered on the
        // dispatcher the way lifecycleHook was.
        LifecycleHook hook = new LifecycleHook();
        PluginHost pluginHost = new PluginHost(defaultControlBarPlugins, handler, webView);
        // Takes the same arguments as the call above except the WebView, and returns the registry
        // that WebPlayer receives.
        PluginRegistry pluginRegistry = PlayerAssembler.createPluginRegistry(lifecycleDispatcher, handler, context, view, setting, providerBundle, playerState, presenter, subscriber, controlsVisibilityController, isStick2, callbackList, playerEventBridge, adsPlugin, playerEventDispatcher, castCaptionsBridge, featureFlags);
        // The version label is a fixed prefix joined with "+" to BuildInfo.revision. The reporter
        // is not kept in a local variable.
        new AnalyticsReporter(view, "4.15.1+" + BuildInfo.revision, context.getApplicationContext(), primary.ad, primary.volume, primary.resize, primary.setup, new LifecycleReporter(context, hook, lifecycleDispatcher), lifecycleDispatcher,
                new PendingTasks(),
                new AdPositionMapper(),
                new TimeProvider(),
                new AdPlayerGate(),
                playerEventsWrapper,
                new EventQueue());
        // Built once and shared by WebPlayer and the page loader.
        AnalyticsConfig analyticsConfig = new AnalyticsConfig(context);
        // castManager may be null here when casting is unsupported.
        JsPlayerController controller =
                new JsPlayerController(scriptExecutor, playerState, castManager, playlistContext);
        ErrorReporter errorReporter = new ErrorReporter();
        // Receives both resize dispatchers, the holder and fullscreen pieces, and the loader, text
        // provider and host registry taken from the setup result.
        WebPlayer player = new WebPlayer(
                context, lifecycleDispatcher,
                handler,
                webView,
                view,
                config,
                providerBundle.channels.playbackHandler,
                primary.playback,
                primary.playlist,
                primary.seek,
                primary.viewable,
                primary.setup,
                primary.cast,
                primary.resize,
                secondary.resize,
                playerState,
                fullscreenHolder,
                playerEventsWrapper,
                analyticsConfig,
                result.resourceLoader,
                connectionReporter,
                subscriber,
                deviceInfo,
                screenInfo,
                scriptExecutor,
                eventTrigger,
                playerEventBridge,
                result.textProvider,
                scriptSettings,
                result.hostRegistry,
                controlsContainerView,
                playlistContext,
                null,
                pluginHost,
                pluginRegistry,
                controller,
                errorReporter);
        ActivityHost activityHost = new ActivityHost(context, view, handler, playerState);
        // The host is assigned after construction, so WebPlayer's constructor runs while
        // playerHost is still unset.
        player.playerHost = activityHost;
        // Uses the subscriber's main-thread executor, so the handler's callbacks run on the main
        // looper.
        PlaylistItemHandler playlistItemHandler = new PlaylistItemHandler(context, lifecycleDispatcher, view, handler, playerState, setting, primary.ad, primary.controls, activityHost, subscriber.callbackExecutor, featureFlags);
        OptionalModule imaModule = OptionalModule.IMA;
        // Uses the same caching rule as the cast module check: a positive result sticks and a
        // negative one is retried on every call.
        if (!imaModule.available) {
            imaModule.available = ModuleChecker.isAvailable(imaModule.identifier);
        }
        // Without the IMA module, no ads loader or ad overlay is built, and adsPlugin and
        // cueTrackLoader still exist but are not given to them.
        if (imaModule.available) {
            AdCueSource adCueSource = new AdCueSource(pluginHost);
            MediaParser mediaParser = new MediaParser();
            PlaylistItemParser itemParser = new PlaylistItemParser();
            // The viewport info records the container and the device SDK level.
            ViewportInfo viewportInfo = new ViewportInfo(container, Build.VERSION.SDK_INT);
            new ImaAdsLoader(context, lifecycleDispatcher, webView, handler, scriptExecutor, container, adCueSource, viewportInfo, playlistItemHandler, player, playerState, primary.viewable, primary.ad,
                    mediaParser, itemParser, new AdsVersion(), new AdsConfig(), ImaSdkFactory.getInstance(), adsPlugin, cueTrackLoader);
            TrackParser trackParser = new TrackParser();
            // The overlay controller also takes the lifecycle owner itself, not just the lifecycle
            // dispatcher.
            new AdOverlayController(container, webView, handler, context, lifecycleDispatcher, player, controller, scriptExecutor, new AdOverlayTracker(), primary.playback,
                    primary.playlist, primary.seek, playerEventsWrapper, pluginHost, trackParser, primary.setup, cueTrackLoader, lifecycleOwner);
        }
        // Binds the WebView's script callbacks to the player and the controller, and links them
        // with the primary ad and setup dispatchers.
        new ScriptCallbackBinder(webView, player, controller, primary.ad, primary.setup);
        // The controller also clears its ad-break flag when the playlist item changes.
        primary.playlist.addListener(PlaylistEvent.PLAYLIST_ITEM, controller);
        AssetKeyStore adsCompat = new AssetKeyStore();
        CryptoHelper analytics = new CryptoHelper();
        AssetReader assetReader = new AssetReader();
        AnalyticsConfigSerializer analyticsConfigSerializer = new AnalyticsConfigSerializer();
        // The page loader reuses the resource loader and text provider from the setup result, so
        // WebPlayer and the loader work from the same sources.
        WebPlayerLoader pageLoader = new WebPlayerLoader(context, webView, result.resourceLoader, result.textProvider, analyticsConfig, adsCompat, analytics, assetReader, analyticsConfigSerializer);
        // Later code takes the player, the player controller and the player provider from this
        // bundle rather than from the locals.
        ServiceBundle services = new ServiceBundle(player, pageLoader, pluginHost, controller);
        WebPlayer servicePlayer = services.webPlayer;
        ScreenInfo controlsScreenInfo = new ScreenInfo(context);
        QualityController qualityController = new QualityController(scriptExecutor);
        AudioTrackController audioTrackController = new AudioTrackController(scriptExecutor, playerState);
        // Like JsPlayerController, the subtitles controller receives the possibly-null cast
        // manager.
        SubtitlesController subtitlesController = new SubtitlesController(scriptExecutor, castManager);
        PlaylistParser jsonParser = new PlaylistParser();
        // A fresh PlaylistParser decodes playlist items for callbacks, using the script calls
        // exposed by eventTrigger.
        PlaylistItemCallbackController itemCallbackController = new PlaylistItemCallbackController(handler, webView, eventTrigger.getScriptCalls(), jsonParser);
        ScriptPlayerListener scriptPlayerListener = new ScriptPlayerListener(lifecycleDispatcher, view, new JsPlayerApi(scriptExecutor), primary.setup, primary.ad);
        // The scheduler follows the primary seek, playback and playlist dispatchers and reaches
        // the player through the bundle's provider.
        CuePointScheduler cuePointScheduler = new CuePointScheduler(primary.seek, primary.playback, primary.playlist, services.playerProvider);
        // Appended after the cast player, if one was built, and before the app callback, which
        // fixes its place in the onReady order.
        callbackList.add(cuePointScheduler);
        // Both viewable dispatchers are registered as listeners, so either tracker set can observe
        // viewability.
        scriptPlayerListener.listeners.add(primary.viewable);
        scriptPlayerListener.listeners.add(secondary.viewable);
        ProgressSync progressSync = new ProgressSync(primary.setup, primary.playback, primary.playlist, primary.ad);
        // lifecycleHook was registered for ON_CREATE and ON_DESTROY above, and ChapterLoader
        // shares that same instance.
        ChapterLoader chapterLoader = new ChapterLoader(context, primary.playlist, lifecycleHook, new ChapterParser());
        // This controller gets its own lifecycle hook from the context instead of lifecycleHook,
        // which ChapterLoader holds.
        PlaylistPanelController playlistPanelController = new PlaylistPanelController(LifecycleHook.create(context), primary.playlist, primary.seek, primary.setup, new PlaylistPanelModel(), new ItemFactory(),
                new PreferenceStore(context));
        // A second WebBridgeHolder, separate from scriptBridge. This one is shared by
        // AdClickHandler, ControlsModel and PlayerCore.
        WebBridgeHolder webBridgeHolder = new WebBridgeHolder(scriptExecutor);
        AdClickHandler adClickHandler = new AdClickHandler(context, services.playerController, webBridgeHolder, primary.ad, primary.playlist, primary.setup, playerState);
        // The session manager exists only when castContext was created; otherwise null is passed
        // here along with a null router.
        ControlsModel controlsModel = new ControlsModel(controlsScreenInfo, progressSync, providerBundle.primary, providerBundle.secondary, servicePlayer, services.playerController, handler, controlsVisibilityController, callbackList, chapterLoader, router,
                castContext != null ? castContext.getSessionManager() : null, playerEventDispatcher, playlistPanelController, playlistItemListener, audioTrackController, subtitlesController, adBridge, qualityController, playlistContext, webBridgeHolder, adClickHandler, castConfig, eventSource);
        // The controls manager ties the container view to the model and also watches the lifecycle
        // owner.
        ControlsManager controlsManager = new ControlsManager(controlsContainerView, handler, controlsModel, lifecycleOwner);
        // The controls model is registered for destroy events only.
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, controlsModel);
        // 42/100 is 0.42 and 23/10 is 2.3. Both lie inside the platform's picture-in-picture limit
        // of 1:2.39 (about 0.418) to 2.39:1, beyond which the platform rejects aspect ratios.
        Rational minAspectRatio = new Rational(42, 100);
        Rational maxAspectRatio = new Rational(23, 10);
        // Picture-in-picture reads the secondary playback dispatcher, the primary ad dispatcher
        // and the playback handler from the channels.
        PipController pipController = new PipController(services.playerController, controlsModel, playerState, providerBundle.channels.playbackHandler, secondary.playback, primary.ad, cueBridge, view, minAspectRatio, maxAspectRatio, lifecycleDispatcher);
        ControlsStateTracker controlsStateTracker = new ControlsStateTracker(services.playerProvider);
        // Despite its variable name, this WebPlayerConfig is passed to PlayerCore in the position
        // after scriptBridge.
        WebPlayerConfig playbackRateController = new WebPlayerConfig(scriptExecutor, playerState);
        new ViewEvents();
        // The returned core receives every secondary dispatcher except the metadata one, along
        // with the controls stack, pip controller and bridges. It is the object callbacks receive
        // in onReady.
        PlayerCore playerCore = new PlayerCore(lifecycleDispatcher, handler, view, webView, servicePlayer, services.playerLoader, playerState, fullscreenHolder, cuePointScheduler, controlsVisibilityController, itemCallbackController, presenter, setting, playerEventsWrapper,
                subscriber, scriptPlayerListener, providerBundle.channels.playbackHandler, primary.viewable, secondary.playback, secondary.ad, secondary.audio, secondary.buffer, secondary.captions, secondary.controls, secondary.metadata, secondary.playlist, secondary.quality, secondary.related, secondary.pip, secondary.seek, secondary.viewable, secondary.volume, secondary.setup, secondary.resize, secondary.cast,
                controlsModel, controlsVisibilityController, controlsManager, pipController, controlsStateTracker, playlistItemListener, webBridgeHolder, adClickHandler, audioTrackController, subtitlesController, qualityController, scriptBridge, playbackRateController, services.playerController);
        // The player holds the cast session, null when casting is not supported, until the app sets another.
        playerCore.setCastManager(castManager);
        // Appended last, so the caller's callback gets onReady after every internal callback. A
        // null callback is skipped rather than failing.
        callbackList.add(callback);
        // On the main thread, which the check above already requires, setup and all onReady calls
        // finish before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            completeSetup(fullscreenHolder, view, context, handler, lifecycleOwner, callbackList, playerCore);
        } else {
            // In the posted case, onReady arrives on the handler's looper after playerCore has
            // already been returned.
            handler.post(() -> completeSetup(fullscreenHolder, view, context, handler, lifecycleOwner, callbackList, playerCore));
        }
        return playerCore;
    }

    /**
     * Makes sure the holder has a fullscreen controller, then notifies every callback in the list.
     * Runs on the thread of the handler that the caller used.
     */
    private static void completeSetup(FullscreenHolder fullscreenHolder, PlayerView playerView, Context context, Handler handler, LifecycleOwner lifecycleOwner, ArrayList arrayList, PlayerCore playerCore) {
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        FullscreenController fullscreenController = fullscreenHolder.controller;
        // An existing controller gets the view's current layout params. A controller newly created
        // below is not given this call.
        if (fullscreenController != null) {
            fullscreenController.updateLayoutParams(layoutParams);
        }
        if (fullscreenHolder.controller == null) {
            // A default controller can only be built from an Activity. With any other context the
            // holder keeps a null controller and fullscreen stays off.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                FullscreenFactory fullscreenFactory = new FullscreenFactory();
                // The fullscreen context pairs the activity with the player view's own context and
                // the platform's black full-screen, no-title theme.
                FullscreenContext fullscreenContext = new FullscreenContext(activity, playerView.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                fullscreenHolder.controller = fullscreenFactory.create(activity, handler, lifecycleOwner.getLifecycle(), playerView, fullscreenContext);
                // Links the new controller back to the holder's own callback.
                fullscreenHolder.controller.setCallback(fullscreenHolder.callback);
            } else {
                Log.w("JWPlayer", "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
            }
        }
        // Iterates in insertion order. If one onReady throws, the exception propagates and later
        // callbacks are not notified.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // The list is raw, so any element that is not a PlayerCallback would fail here with
            // ClassCastException.
            Player.PlayerCallback playerCallback = (Player.PlayerCallback) it.next();
            if (playerCallback != null) {
                playerCallback.onReady(playerCore);
            }
        }
    }
}
