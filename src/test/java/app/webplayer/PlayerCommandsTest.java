/*
 * Wires the web player by hand in setUp, fresh for every test. The parts are dispatchers on one
 * main-thread handler, page handlers registered under their JavaScript names, the state mirror,
 * the controller and the WebPlayer. Most tests call ready() to send a one-item setup, then issue
 * commands or feed page events. They idle the main looper and read either the scripts the page
 * recorded or the state mirror. A few helpers are built before ready(), to show that what they
 * report before setup is held back until then.
 */
package app.webplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import activity.ActivityHost;

import androidx.activity.ComponentActivity;

import app.admedia.AdMediaState;
import app.analytics.AnalyticsConfig;
import app.cues.HostRegistry;
import app.errors.ErrorType;
import app.parsers.ScriptSettings;
import app.related.RelatedEventTracker;
import app.related.RelatedPlaylistContext;
import app.reporting.ConnectionReporter;
import app.resources.ResourceLoader;
import app.playback.listeners.BufferRangeListener;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import device.DeviceInfo;
import display.ScreenInfo;
import modules.ScriptCallbackBinder;
import playerview.PlayerView;
import pluginhost.PluginHost;

import ad.events.parse.AdEventParser;
import ad.events.parse.ErrorTracker;
import ad.events.parse.PlaylistEventParser;
import ad.events.parse.SeekEventParser;
import ad.events.parse.SetupEventParser;
import ad.events.parse.StateEventParser;
import ad.events.parse.VolumeEventParser;

import app.config.MediaItemConfig;
import app.edition.ScriptOptions;
import app.events2.AdEventDispatcher;
import app.events2.AudioTrackEventDispatcher;
import app.events2.BufferEventDispatcher;
import app.events2.CaptionEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.EventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.QualityEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.events2.VolumeEventDispatcher;
import app.license.Availability;
import app.model.Cue;

import handlers.EventHandler;
import handlers.PlaybackHandler;

import hub.EventSource;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import player.InteractionReason;
import player.events.AdEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.VolumeEvent;
import player.model.PlaylistItem;
import player.webview.AdClickHandler;
import player.webview.AudioTrackController;
import player.webview.JsPlayerController;
import player.webview.QualityController;
import player.webview.WebBridgeHolder;

import webpage.PlayerPageWebView;

/** The web player joined as PlayerFactory joins it: commands, the state mirror, and the page's helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerCommandsTest {

    /**
     * Kept as the controller, not only the activity, so tests can move the activity through pause
     * and resume.
     */
    private ActivityController<ComponentActivity> host;
    private PlayerPageWebView page;
    private ScriptExecutor executor;
    private PlayerState state;
    private JsPlayerController controller;
    private WebPlayer webPlayer;
    private EventHandler<AdEvent> adPage;
    private AdEventDispatcher ad;
    private PlaybackEventDispatcher playback;
    private PlaylistEventDispatcher playlist;
    private TimeEventDispatcher time;
    private SetupEventDispatcher setup;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() {
        host = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity context = host.get();
        Handler main = new Handler(Looper.getMainLooper());
        page = new PlayerPageWebView(context);
        // The page reports 120 seconds of media, which bounds forward seeks.
        page.mediaDuration = 120;
        executor = new ScriptExecutor(context, page);
        executor.playbackMode = new ScriptOptions(Availability.INVALID);
        ad = new AdEventDispatcher(main);
        playlist = new PlaylistEventDispatcher(main);
        // The playback and time dispatchers take the playlist and ad dispatchers, so those two are
        // built first.
        playback = new PlaybackEventDispatcher(main, playlist, ad);
        time = new TimeEventDispatcher(main, playlist, ad);
        setup = new SetupEventDispatcher(main);
        VolumeEventDispatcher volume = new VolumeEventDispatcher(main);
        FullscreenEventDispatcher fullscreen = new FullscreenEventDispatcher(main);
        // Each handler registers on the page under the given name, which is how
        // getJavascriptInterface finds the unheld ones later. Only the advertising handler is
        // kept, for adEvent.
        adPage = new EventHandler<>(main, main, page, "AdvertisingEventHandler", AdEvent.class, new AdEventParser(), new EventDispatcher[]{ad});
        new EventHandler<>(main, main, page, "PlaylistEventHandler", PlaylistEvent.class, new PlaylistEventParser(new parsers.PlaylistParser()), new EventDispatcher[]{playlist});
        new PlaybackHandler(main, main, page, "PlaybackEventHandler", new StateEventParser(), new EventDispatcher[]{playback}, new ErrorTracker());
        new EventHandler<>(main, main, page, "SeekEventHandler", SeekEvent.class, new SeekEventParser(), new EventDispatcher[]{time});
        new EventHandler<>(main, main, page, "GeneralEventHandler", SetupEvent.class, new SetupEventParser(), new EventDispatcher[]{setup});
        new EventHandler<>(main, main, page, "VolumeEventHandler", VolumeEvent.class, new VolumeEventParser(), new EventDispatcher[]{volume});
        MediaItemConfig config = new MediaItemConfig.Builder().build();
        // The mirror takes every dispatcher, so it is built after all of them. The controller, the
        // host and the click handler all share it.
        state = new PlayerState(playback, ad, new AudioTrackEventDispatcher(main), new BufferEventDispatcher(main),
                new CaptionEventDispatcher(main), playlist, new QualityEventDispatcher(main), time, volume,
                new ControlsEventDispatcher(main), fullscreen, setup, new CastEventDispatcher(main), config);
        RelatedPlaylistContext related = new RelatedPlaylistContext(new RelatedEventTracker(null));
        controller = new JsPlayerController(executor, state, null, related);
        JsEventTrigger trigger = new JsEventTrigger(executor, new PlayerScriptCaller(executor));
        PlayerView view = new PlayerView(context);
        webPlayer = new WebPlayer(context, new LifecycleEventDispatcher(context.getLifecycle()), main, page, view, config, null,
                playback, playlist, time, null, setup, new CastEventDispatcher(main), fullscreen, fullscreen, state, null, null,
                new AnalyticsConfig(context), new ResourceLoader(context, executor), new ConnectionReporter(executor), null,
                new DeviceInfo(context), new ScreenInfo(context), executor, trigger, new PlayerEventBridge(trigger), null,
                new ScriptSettings(), new HostRegistry(), view.getControlsContainer(), related, null,
                new PluginHost(new ArrayList<>(), main, page), null, controller, null);
        // The host gets the same view and state the player was built with.
        webPlayer.playerHost = new ActivityHost(context, view, main, state);
        // Built only for its effect on the page; nothing refers to it afterwards.
        new ScriptCallbackBinder(page, webPlayer, controller, ad, setup);
    }

    private void ready() {
        // Sends setup with one item whose media id is "a", and idles so the page's ready answer
        // arrives before the test goes on.
        webPlayer.setupPlayer(new MediaItemConfig.Builder().playlist(Collections.singletonList(
                new PlaylistItem("a", "A", "https://example.com/a.mp4", false, false))).build());
        idle();
    }

    private void adEvent(String name, String json) {
        adPage.onEvent(name, json);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last n scripts, oldest first. It throws if fewer than n were sent.
     */
    private List<String> lastScripts(int n) {
        return page.scripts.subList(page.scripts.size() - n, page.scripts.size());
    }

    @Test
    public void eachCommandSendsItsScript() {
        ready();
        controller.play();
        // The first InteractionReason is sent by its name in lower case, inside the pause call.
        controller.pauseWithReason(InteractionReason.values()[0]);
        controller.pause();
        controller.setPlaybackRate(1.5f);
        // Quality goes through its own controller on the same executor, so its script falls
        // between the rate script and the stop script.
        new QualityController(executor).setQuality(2);
        controller.stop();
        idle();
        assertEquals(Arrays.asList("playerInstance.play(true);",
                "playerInstance.pause({'reason':'" + InteractionReason.values()[0].toString().toLowerCase(java.util.Locale.US) + "'});",
                "playerInstance.pause(true);", "playerInstance.setPlaybackRate(1.5);",
                "playerInstance.setCurrentQuality(2);", "playerInstance.stop();"), lastScripts(6));
    }

    @Test
    public void seekIsBoundedByDurationAndStepsBy15() throws Exception {
        ready();
        controller.play();
        idle();
        page.playFor(10);
        idle();
        controller.seekTo(150);
        idle();
        controller.rewind();
        idle();
        // Worked numbers: 150 is clamped to the 120-second duration, and rewind steps 15 back from
        // 120 to 105.
        assertEquals(Arrays.asList("playerInstance.seek(120.0);", "playerInstance.seek(105.0);"), lastScripts(2));

        // Live with a 120 s window, 10 s behind the edge: a step forward stops at the live edge.
        ((EventHandler<?>) shadowOf(page).getJavascriptInterface("SeekEventHandler")).onEvent("time", "{\"position\":-10,\"duration\":-120}");
        idle();
        controller.fastForward();
        idle();
        // Position -10 plus a step of 15 would give 5, past the edge at 0, so the seek is capped
        // at 0.0.
        assertEquals("playerInstance.seek(0.0);", lastScripts(1).get(0));
    }

    @Test
    public void seekIsDroppedDuringAnAdBreak() throws Exception {
        ready();
        controller.play();
        idle();
        page.playFor(10);
        idle();
        adEvent("adBreakStart", "{\"client\":\"vast\"}");
        // This seek, sent after adBreakStart, never reaches the page. After adBreakEnd the same
        // call goes out.
        controller.seekTo(5);
        idle();
        assertFalse(page.scripts.contains("playerInstance.seek(5.0);"));
        adEvent("adBreakEnd", "{\"client\":\"vast\"}");
        controller.seekTo(5);
        idle();
        assertTrue(page.scripts.contains("playerInstance.seek(5.0);"));
    }

    @Test
    public void audioTrackOutsideTheModelsListIsIgnored() {
        ready();
        // No audio tracks have been reported, so index 0 is outside the mirror's list and no
        // script is sent.
        new AudioTrackController(executor, state).setAudioTrack(0);
        idle();
        assertFalse(page.scripts.contains("playerInstance.setCurrentAudioTrack(0);"));
    }

    @Test
    public void stateMirrorFollowsThePagesEvents() throws Exception {
        // A play evaluated before setup leaves the mirror not ready. After ready() it reports
        // PLAYING, so that earlier play takes effect once setup has run.
        executor.evaluate("playerInstance.play(true);", true, true);
        idle();
        assertFalse(state.isReady());
        ready();
        assertTrue(state.isReady());
        idle();
        assertEquals(player.PlayerState.PLAYING, state.getState());
        assertEquals("a", ((PlaylistItem) state.playlist.get(0)).getMediaId());
        assertEquals(0, state.playlistIndex);
        // 30 seconds of playback on the 120-second item.
        page.playFor(30);
        idle();
        assertEquals(30.0, state.getPosition(), 0);
        assertEquals(120.0, state.getDuration(), 0);
        controller.pause();
        // Mute is sent as a raw script rather than through the controller, and the mirror still
        // picks it up.
        executor.evaluate("playerInstance.setMute(true);", true, true);
        idle();
        assertEquals(player.PlayerState.PAUSED, state.getState());
        assertTrue(state.isMuted());
        // stop returns the state to IDLE and resets the position to 0.
        controller.stop();
        idle();
        assertEquals(player.PlayerState.IDLE, state.getState());
        assertEquals(0.0, state.getPosition(), 0);
    }

    @Test
    public void hostPauseStopsPlaybackAndResumeRestartsIt() {
        ready();
        controller.play();
        idle();
        // Pausing the activity pauses the page and sends two scripts in order: removing the stored
        // mute value, then pause.
        host.pause();
        idle();
        assertTrue(shadowOf(page).wasOnPauseCalled());
        assertEquals(Arrays.asList("localStorage.removeItem('jwplayer.mute');", "playerInstance.pause(true);"), lastScripts(2));
        // Resuming the activity resumes the page, sends play, and the mirror returns to PLAYING.
        host.resume();
        idle();
        assertTrue(shadowOf(page).wasOnResumeCalled());
        assertEquals("playerInstance.play(true);", lastScripts(1).get(0));
        assertEquals(player.PlayerState.PLAYING, state.getState());
    }

    @Test
    public void readyReportsPlatformAndConnectionToThePage() {
        ready();
        // Robolectric's default active network is mobile, reported as 3.
        assertTrue(page.scripts.containsAll(Arrays.asList("jwplayer.mobileSdk.trigger('platform', \"phone\");",
                "jwplayer.mobileSdk.trigger('connectionType', 3);")));
    }

    @Test
    public void providerEventsReachThePageOnceReady() {
        // Provider events reported before setup trigger nothing on the page. They appear only
        // after ready().
        PlayerEventBridge bridge = new PlayerEventBridge(webPlayer.getEventTrigger());
        bridge.playerState("p1", PlaybackState.PLAYING);
        // The error's last argument, 100, reaches the page as the string "100".
        bridge.error("p1", ErrorType.SOURCE, 2, 100);
        bridge.visualQuality("p1", true, new quality.QualityLevel(1, "720p", 1), "720p");
        idle();
        assertFalse(page.scripts.toString().contains("mobileSdk.trigger('state'"));
        ready();
        assertTrue(page.scripts.containsAll(Arrays.asList("jwplayer.mobileSdk.trigger('state', \"p1\", \"playing\");",
                "jwplayer.mobileSdk.trigger('error', \"p1\", \"SOURCE\", 2, \"100\");")));
        // A level the user picked is reported as the manual mode.
        assertTrue(page.scripts.toString().contains("trigger('visualQuality', \"p1\", \"manual\""));
    }

    @Test
    public void playlistItemCallbackResolvesThePagesPromise() {
        Handler main = new Handler(Looper.getMainLooper());
        // Built before ready() on the event trigger's script calls, so its answer goes out through
        // the same page.
        PlaylistItemCallbackController callback = new PlaylistItemCallbackController(main, page, webPlayer.getEventTrigger().getScriptCalls(), new parsers.PlaylistParser());
        ready();
        // An empty item at index 0 is answered by resolving the page's pending promise.
        callback.onPlaylistItemCallbackInvoked("{}", 0);
        idle();
        assertEquals("resolvePromise()", lastScripts(1).get(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cuesAddedThroughThePageHelperReachTheEventSourceListeners() {
        EventSource source = new EventSource();
        // The result handler registers on the page and passes what it receives to source's
        // listeners.
        new WebResultHandler(new Handler(Looper.getMainLooper()), page, source);
        List<Object> heard = new ArrayList<>();
        // The proxy listener records the method name followed by its first argument.
        source.listeners.add((EventSource.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EventSource.Listener.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    heard.add(args[0]);
                    return null;
                }));
        ready();
        // The cue travels through the page and back. Its four fields are compared in the order id,
        // description, title, URL.
        webPlayer.setCues(Collections.singletonList(new Cue("c1", "d", "t", "u")));
        idle();
        assertEquals("onCuesChanged", heard.get(0));
        Cue cue = ((List<Cue>) heard.get(1)).get(0);
        assertEquals("c1 d t u", cue.getId() + " " + cue.getDescription() + " " + cue.getTitle() + " " + cue.getUrl());
    }

    @Test
    public void adClickOpensTheClickThroughOnlyDuringABreakAndPauses() {
        // Built before ready(). The click handler reads ad and playlist state from the dispatchers
        // and the mirror.
        AdClickHandler clicks = new AdClickHandler(host.get(), controller, new WebBridgeHolder(executor), ad, playlist, setup, state);
        ready();
        controller.play();
        adEvent("adImpression", "{\"tag\":\"t\",\"clickThroughUrl\":\"//ads.example.com/c\"}");
        // Outside a break the click opens nothing, even though an impression already supplied a
        // click-through URL.
        clicks.onClick();
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
        adEvent("adBreakStart", "{\"client\":\"vast\"}");
        clicks.onClick();
        idle();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        // The protocol-relative URL from the impression is opened with https added.
        assertEquals("https://ads.example.com/c", opened.getDataString());
        // The click also sends the instream click to the page, and then pause.
        assertEquals(Arrays.asList("playerInstance.get('instream').trigger('instreamClick');", "playerInstance.pause(true);"), lastScripts(2));
    }

    @Test
    public void volumeKeysControlMusicFromBeforePlayUntilPause() {
        // Nothing holds the volume controller. It acts on the host activity's volume stream from
        // playback and ad events.
        new VolumeController(host.get(), playback, ad);
        ready();
        // beforePlay comes through the advertising handler and switches the volume keys to the
        // music stream. Pausing hands them back to the default stream.
        adEvent("beforePlay", "{}");
        assertEquals(AudioManager.STREAM_MUSIC, host.get().getVolumeControlStream());
        controller.play();
        controller.pause();
        idle();
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, host.get().getVolumeControlStream());
    }

    @Test
    public void adProgressReporterTicksTimeUntilAVastBreakStarts() {
        AdProgressReporter reporter = new AdProgressReporter(new Handler(Looper.getMainLooper()), new TimeEventDispatcher[]{time}, ad, playback, setup);
        List<Double> ticks = new ArrayList<>();
        time.addListener(SeekEvent.TIME, (BufferRangeListener) e -> ticks.add(e.getStart()));
        reporter.adMediaState = new AdMediaState();
        // An ExoPlayer built on the activity gives the reporter a media object to read progress
        // from.
        reporter.adMediaState.media = new SimpleExoPlayer.Builder(host.get()).build();
        reporter.reportProgress();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Three time events at 0.0 arrive across the first idle and the 100 ms that follow.
        assertEquals(Arrays.asList(0.0, 0.0, 0.0), ticks);
        adEvent("adBreakStart", "{\"client\":\"vast\"}");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Once a "vast" break has started, another 100 ms adds no tick.
        assertEquals(3, ticks.size());
        adEvent("adBreakEnd", "{\"client\":\"vast\"}");
        // adBreakEnd brings exactly one more time event, delivered within adEvent's idle.
        assertEquals(4, ticks.size());
    }
}
