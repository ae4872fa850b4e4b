/*
 * Drives a player page inside a WebView. The constructor configures the WebView and subscribes to
 * lifecycle, cast, setup and host events. setupPlayer builds the setup script and sends it through
 * ScriptExecutor, and onScale marks the page ready, flushes queued scripts and reports the
 * platform and network type. Hiding or pausing the host records whether playback was running and
 * pauses the WebView; onHostResumed resumes the WebView and restarts play. The fields started,
 * playerState and adPlaying carry that state between these callbacks.
 */
package app.webplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import activity.ActivityHost;

import app.analytics.AnalyticsConfig;
import app.config.MediaItemConfig;
import app.cues.CueListener;
import app.cues.HostRegistry;
import app.related.RelatedPlaylistContext;
import app.resources.ResourceLoader;
import app.event.AutoPlayEvent;
import app.event.PlaybackState;
import app.event.LiveEvent;
import app.event.ScaleEvent;
import app.event.StateEvent;
import app.events2.CastEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.events2.ViewableEventDispatcher;
import app.fullscreen.FullscreenState;
import app.ima.ImaSetup;
import app.ima.LifecycleBinding;
import app.license.Requirement;
import app.license.RequirementChecker;
import app.lifecycle.BufferListener;
import app.lifecycle.HostHiddenListener;
import app.lifecycle.HostPausedListener;
import app.lifecycle.HostResumedListener;
import app.lifecycle.LifecycleEvent;
import app.model.Cue;
import app.parsers.ScriptSettings;
import app.playback.listeners.LiveListener;
import app.playback.listeners.ScaleListener;
import app.prefs.PlayerSettings;
import app.reporting.ConnectionReporter;
import app.reporting.NetworkMonitor;
import app.setup.SetupInfo;
import app.source.PlayerSource;
import app.util.ModuleChecker;
import app.util.OptionalModule;
import app.util.Platform;
import app.util.PlayerScripts;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.ui.views.ControlsContainerView;

import core.PlayerEventsWrapper;
import core.PlayerHolder;

import device.DeviceInfo;

import dispatch.EventSubscriber;

import display.ScreenInfo;

import handlers.PlaybackHandler;

import java.util.List;

import modules.ErrorReporter;

import pluginhost.PluginHost;

import plugins.PluginRegistry;

import player.events.CastEvent;
import player.events.FullscreenEvent;
import player.events.PlaybackEvent;
import player.events.SetupEvent;
import player.webview.PlayerController;

public final class WebPlayer implements HostHiddenListener,
    HostResumedListener,
    HostPausedListener,
    BufferListener,
    LiveListener,
    ScaleListener,
    CueListener,
    PlayerHost
{

    private final Context context;

    private final LifecycleEventDispatcher lifecycle;

    private final Handler handler;

    private final WebView webView;

    private final PlayerSource playerSource;

    private final PlaybackHandler playbackHandler;

    private final PlaybackEventDispatcher playbackEvents;

    private final PlaylistEventDispatcher playlistEvents;

    private final TimeEventDispatcher timeEvents;

    private final ViewableEventDispatcher viewableEvents;

    private final SetupEventDispatcher setupEvents;

    private final FullscreenEventDispatcher fullscreenEvents;

    private final FullscreenEventDispatcher secondaryFullscreenEvents;

    public final PlayerState state;

    public final FullscreenState fullscreenState;

    private final PlayerEventSink playerEventSink;

    private final TextProvider textProvider;

    private final ScriptSettings scriptSettings;

    public final ScriptExecutor scriptExecutor;

    public final WebPlayerJs eventTrigger;

    private ControlsContainerView controlsView;

    private RelatedPlaylistContext playlistContext;

    public ResourceLoader resourceLoader;

    private final PluginRegistry pluginRegistry;

    public final PluginHost pluginHost;

    public HostRegistry hostRegistry;

    private final PlayerController playerController;

    private final LifecycleBinding lifecycleBinding;

    public ActivityHost playerHost;

    /**
     * When true, hiding the host does not pause the controller and resuming does not restart play;
     * onLive clears it.
     */
    public boolean adPlaying;

    /**
     * Set by refreshPlaybackState and cleared by onHostResumed; onLive and the restart on resume
     * act only while it is true.
     */
    private boolean started = false;

    /**
     * State captured when the host was hidden or paused, read once by onHostResumed and then reset
     * to IDLE.
     */
    private player.PlayerState playerState = player.PlayerState.IDLE;

    public PlayerSettings settings;

    private final ConnectionReporter connectionReporter;

    private EventSubscriber metricsTracker;

    private final DeviceInfo deviceInfo;

    private final ScreenInfo screenInfo;

    private NetworkMonitor networkMonitor;

    private boolean setupStarted = false;

    /**
     * reset() calls the provider function only while this is true and then clears it; setupPlayer
     * also clears it.
     */
    private boolean providerPending;

    private PlayerEventsWrapper playerEventsWrapper;

    private final AnalyticsConfig analyticsConfig;

    private final ErrorReporter errorReporter;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public WebPlayer(Context context,
                     LifecycleEventDispatcher lifecycle,
                     Handler handler,
                     WebView webView,
                     PlayerSource playerSource,
                     MediaItemConfig initialItem,
                     PlaybackHandler playbackHandler,
                     PlaybackEventDispatcher playbackEvents,
                     PlaylistEventDispatcher playlistEvents,
                     TimeEventDispatcher timeEvents,
                     ViewableEventDispatcher viewableEvents,
                     SetupEventDispatcher setupEvents,
                     CastEventDispatcher castEvents,
                     FullscreenEventDispatcher fullscreenEvents,
                     FullscreenEventDispatcher secondaryFullscreenEvents,
                     PlayerState state,
                     FullscreenState fullscreenState,
                     PlayerEventsWrapper playerEventsWrapper,
                     AnalyticsConfig analyticsConfig,
                     ResourceLoader resourceLoader,
                     ConnectionReporter connectionReporter,
                     EventSubscriber metricsTracker,
                     DeviceInfo deviceInfo,
                     ScreenInfo screenInfo,
                     ScriptExecutor scriptExecutor,
                     JsEventTrigger eventTrigger,
                     PlayerEventSink playerEventSink,
                     TextProvider textProvider,
                     ScriptSettings scriptSettings,
                     HostRegistry hostRegistry,
                     ControlsContainerView controlsView,
                     RelatedPlaylistContext playlistContext,
                     PlayerSettings playerSettings,
                     PluginHost pluginHost,
                     PluginRegistry pluginRegistry,
                     PlayerController playerController,
                     ErrorReporter errorReporter)
    {
        this.context = context;
        this.lifecycle = lifecycle;
        this.handler = handler;
        this.webView = webView;
        this.playerSource = playerSource;

        this.playbackHandler = playbackHandler;
        this.playbackEvents = playbackEvents;
        this.playlistEvents = playlistEvents;
        this.timeEvents = timeEvents;
        this.viewableEvents = viewableEvents;
        this.setupEvents = setupEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.secondaryFullscreenEvents = secondaryFullscreenEvents;
        this.state = state;
        this.fullscreenState = fullscreenState;

        this.playerEventsWrapper = playerEventsWrapper;
        this.analyticsConfig = analyticsConfig;
        this.settings = playerSettings;
        this.connectionReporter = connectionReporter;
        this.metricsTracker = metricsTracker;
        this.deviceInfo = deviceInfo;
        this.screenInfo = screenInfo;
        this.scriptExecutor = scriptExecutor;
        this.eventTrigger = eventTrigger;
        this.playerEventSink = playerEventSink;
        this.textProvider = textProvider;
        this.scriptSettings = scriptSettings;
        this.hostRegistry = hostRegistry;
        this.controlsView = controlsView;
        this.playlistContext = playlistContext;
        this.resourceLoader = resourceLoader;
        this.pluginHost = pluginHost;
        this.pluginRegistry = pluginRegistry;
        this.playerController = playerController;
        this.errorReporter = errorReporter;

        // JavaScript and DOM storage for the page, whose assets the ResourceLoader serves.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The ResourceLoader becomes the WebViewClient, so it sees the page's loads and requests.
        webView.setWebViewClient(resourceLoader);

        lifecycle.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycle.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycle.addObserver(LifecycleEvent.ON_STOP, this);
        lifecycle.addObserver(LifecycleEvent.ON_DESTROY, this);
        castEvents.addListener(CastEvent.CAST, this);
        setupEvents.addListener(SetupEvent.READY, this);
        // onHostDestroyed removes this listener from hostRegistry again.
        this.hostRegistry.listeners.add(this);
        lifecycleBinding = new LifecycleBinding(lifecycle, playlistEvents);

        // Setup runs here only when the initial item has a playlist; otherwise setupPlayer must be
        // called later.
        if (initialItem.getPlaylist() != null) {
            setupPlayer(initialItem);
        }
    }

    private void resumeWebView()
    {
        this.webView.onResume();
    }

    private void pauseWebView()
    {
        this.webView.onPause();
    }

    private void destroyWebView()
    {
        this.webView.destroy();
    }

    private void refreshPlaybackState()
    {
        started = true;
        // playerHost is dereferenced here without a null check, so it must be set before any hide,
        // pause or non-seekable live event reaches this method.
        ActivityHost host = playerHost;
        Activity hostActivity = host.activity;

        // True unless the foreground host activity is in picture-in-picture mode.
        if (hostActivity != null && host.isInForeground() ? !host.activity.isInPictureInPictureMode() : true) {
            playerState = state.state;
        }

        if (webView != null) {
            ActivityHost currentHost = playerHost;
            if (currentHost != null && (currentHost.activity != null && currentHost.isInForeground() ? !currentHost.activity.isInPictureInPictureMode() : true)) {
                // Pausing is posted to the handler, so it runs after this method returns.
                handler.post(() -> {
                    pauseWebView();
                });
            }
        }

        // Runs directly on the WebView, so it bypasses the ScriptExecutor queue and its
        // requirement checks.
        webView.evaluateJavascript("localStorage.removeItem('jwplayer.mute');", null);
        notifyHostHidden();
    }

    private void notifyHostHidden()
    {
        // Ads keep playing through a hide; otherwise the controller pauses unless the host is in
        // picture-in-picture.
        if (!adPlaying) {
            ActivityHost host = playerHost;
            if (host != null && (host.activity != null && host.isInForeground() ? !host.activity.isInPictureInPictureMode() : true)) {
                playerController.pause();
            }
        }
    }

    private void runScript(String js, Requirement... requirements)
    {
        ScriptExecutor executor = scriptExecutor;
        // Until the executor knows its mode, only the latest setup script is kept.
        if (executor.playbackMode == null) {
            executor.queue.pending = new PendingScript(js, true, requirements);
            return;
        }
        // queueIfNotReady is false, so the script skips the ready queue and runs as soon as its
        // requirements pass.
        executor.evaluate(js, true, false, requirements);
    }

    @Override
    public final void onLive(LiveEvent liveEvent)
    {
        // Acts only after a hide or pause has set started, and only when isSeekable() is false; it
        // clears the ad flag and runs the hide handling again.
        if (started && !liveEvent.isSeekable()) {
            adPlaying = false;
            refreshPlaybackState();
        }
    }

    public final void setFullscreen(boolean fullscreen)
    {
        fullscreenState.setFullscreen(fullscreen);

        // Fullscreen events reach both dispatchers only while the player is in ERROR, but the page
        // property below is set in every state.
        if (playerSource.getPlayer().getState() == player.PlayerState.ERROR) {
            fullscreenEvents.post(FullscreenEvent.FULLSCREEN, new AutoPlayEvent(playerSource.getPlayer(), fullscreen));
            secondaryFullscreenEvents.post(FullscreenEvent.FULLSCREEN, new AutoPlayEvent(playerSource.getPlayer(), fullscreen));
        }
        this.eventTrigger.getScriptCalls().setPlayerProperty("fullscreen", fullscreen);
    }

    @Override
    public final void onHostHidden()
    {
        refreshPlaybackState();
    }

    @Override
    public final WebPlayerJs getEventTrigger()
    {
        return this.eventTrigger;
    }

    public final void setupPlayer(MediaItemConfig item)
    {
        MediaItemConfig.Builder builder = new MediaItemConfig.Builder(item);
        PlayerSettings playerSettings = settings;
        if (playerSettings != null && playerSettings.isEnabled()) {
            // Stored preferences override the item's own only when player settings are enabled.
            builder.setPreference(settings.preferences.getCurrent());
        }
        item = builder.build();

        // Requirements are taken from the item before ImaSetup.apply, so changes made for IMA do
        // not change what the script needs.
        Requirement[] requirements = RequirementChecker.getRequirements(item);

        // Clearing queued makes scripts marked queueIfNotReady wait again until the next onScale.
        scriptExecutor.queued = false;
        setupStarted = false;
        providerPending = false;
        state.config = item;

        ((PlayerHolder) pluginHost.get()).stop();
        // The playlist loads only after the player held by pluginHost has been stopped.
        state.loadPlaylist();
        // The previous item's related and auto-advance settings are dropped, then set again only
        // if the new item has a related config.
        playlistContext.relatedConfig = null;
        playlistContext.autoAdvanceConfig = null;
        if (item.getRelatedConfig() != null) {
            playlistContext.apply(item.getRelatedConfig());
        }

        // Each module's availability is checked once and then cached on it.
        OptionalModule imaModule = OptionalModule.IMA;
        // Only a true result is kept, so a missing module is checked again on every setup.
        if (!imaModule.available) {
            imaModule.available = ModuleChecker.isAvailable(imaModule.identifier);
        }
        boolean imaEnabled = imaModule.available;
        OptionalModule chromecastModule = OptionalModule.CHROMECAST;
        if (!chromecastModule.available) {
            chromecastModule.available = ModuleChecker.isAvailable(chromecastModule.identifier);
        }
        boolean chromecastEnabled = chromecastModule.available;

        if (imaEnabled) {
            item = ImaSetup.apply(item);
        }

        String config = PlayerScripts.buildConfig(item, analyticsConfig, deviceInfo, screenInfo, scriptSettings, imaEnabled, chromecastEnabled);
        // The setup call and the ad-skip callback registration run as one script.
        String setup = "playerInstance.setup(" + config + ");";
        setup = setup + "vpaidAdSkipWorkaround.registerCallback();";
        // The SETUP event is posted before the script runs, and runScript may hold the script back
        // further while playbackMode is null.
        setupEvents.post(SetupEvent.SETUP, new SetupInfo(playerSource.getPlayer(), item));

        runScript(setup, requirements);
    }

    @Override
    public final void onBufferStart()
    {
        // Buffering is reported as a state event carrying IDLE and LOADING.
        playbackEvents.post(PlaybackEvent.BUFFER, new StateEvent(playerSource.getPlayer(), player.PlayerState.IDLE, PlaybackState.LOADING));
    }

    @Override
    public final void onScale(ScaleEvent scaleEvent)
    {
        // Setting queued first lets the replayed scripts pass the queue check instead of being
        // queued again, so the list does not change during the loop and is cleared afterwards.
        scriptExecutor.queued = true;
        controlsView.setVisibility(View.VISIBLE);
        ScriptQueue queue = scriptExecutor.queue;
        for(PendingScript script : queue.queue) {
            // Each replayed script still goes through the availability and requirement checks in
            // ScriptExecutor.
            queue.executor.evaluate(script.script, script.async, true, script.options);
        }
        queue.queue.clear();

        if (context instanceof Activity) {
            // The platform is reported only when the context is an Activity.
            connectionReporter.setPlatform(Platform.describe(Platform.detect((Activity) context)));
        }

        if (networkMonitor == null) {
            // Created once; later onScale calls reuse it.
            networkMonitor = new NetworkMonitor(context, lifecycle, connectionReporter);
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // 0 = no network, 1 = other, 2 = mobile, 3 = wifi
        int networkType;
        if (networkInfo == null) {
            networkType = 0;
        } else {
            int type = networkInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    networkType = 2;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    networkType = 3;
                    break;
                default:
                    networkType = 1;
                    break;
            }
        }

        // Maps the local type to the reporter's code: other 0, mobile 3, wifi 2, none 1. For
        // example, a wifi network gives networkType 3 and then setConnectionType(2).
        switch (networkType) {
            case 1:
                connectionReporter.setConnectionType(0);
                break;
            case 2:
                connectionReporter.setConnectionType(3);
                break;
            case 3:
                connectionReporter.setConnectionType(2);
                break;
            case 0:
            default:
                connectionReporter.setConnectionType(1);
                break;
        }

        EventSubscriber tracker = metricsTracker;
        // The tracker is optional, and nothing is sent when it is null.
        if (tracker != null) {
            tracker.client.send("se");
        }
    }

    @Override
    public final void onHostDestroyed()
    {
        if (webView != null) {
            // Only when a WebView exists, unregisters from hostRegistry and posts the WebView's
            // destruction to the handler.
            hostRegistry.listeners.remove(this);
            Handler handler = this.handler;
            handler.post(() -> {
                destroyWebView();
            });
        }
    }

    @Override
    public final void setCues(List<Cue> cueList)
    {
        // An empty list sends nothing to the page.
        if (cueList.isEmpty()) return;
        eventTrigger.getScriptCalls().addCues(cueList);
    }

    @Override
    public final void onHostPaused()
    {
        refreshPlaybackState();
    }

    @Override
    public final void onHostResumed()
    {
        if (webView != null) {
            Handler handler = this.handler;
            handler.post(() -> {
                resumeWebView();
            });
        }
        // Play restarts only if the last hide recorded PLAYING and no ad is playing. A hide while
        // playing followed by a resume plays again, but a second resume does not, because the
        // fields are reset below.
        if (started && playerState == player.PlayerState.PLAYING && !adPlaying) {
            playerController.play();
        }
        started = false;
        playerState = player.PlayerState.IDLE;
    }

    @Override
    public final void reset()
    {
        if (providerPending) {
            // Calls the page function named by the current provider id once, then clears the flag
            // so that a second reset does nothing.
            eventTrigger.callFunction(((PlayerHolder) pluginHost.get()).getProviderId());
            providerPending = false;
        }
    }
}
