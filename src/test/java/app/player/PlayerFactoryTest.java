/*
 * Builds a real player through PlayerFactory.createPlayer inside a Robolectric activity and drives
 * it only through its public API. Each command is checked end to end: the script the page records,
 * the state the player then reports, and the listener methods a reflective recorder captures.
 * Every test calls createPlayer, which makes a fresh view and page, so no player is shared between
 * tests. The main looper must be idled after each command, or the page's answers and the resulting
 * events are still queued when the assertions run. Where the page would report track lists, ad or
 * buffer state, pageSends calls its registered JavaScript handlers directly with that JSON.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.mediarouter.media.MediaRouter;

import app.cast.CastManager;
import app.cast.CastPlugin;
import app.config.MediaItemConfig;
import app.event.EventListener;
import app.event.EventType;
import app.event.PlayerEvent;
import app.events2.SetupEventDispatcher;
import app.webplayer.ScriptExecutor;
import app.webplayer.ScriptHolder;
import app.webplayer.WebResultHandler;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import flags.FeatureFlags;

import handlers.EventHandler;

import jsbridge.CastScriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import player.Player;
import player.PlayerState;
import player.events.AudioTrackEvent;
import player.events.CaptionEvent;
import player.events.FullscreenEvent;
import player.events.LevelsEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.VolumeEvent;
import player.model.PlaylistItem;

import playerview.PlayerView;

import webpage.PlayerPageWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The player an app gets from createPlayer, driven through its public API against the page
 * stand-in: each command's script reaches the page, and the page's answer reaches the player's
 * state and the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerFactoryTest {

    /**
     * Built through setup(), so the activity is already created, started and resumed when a test
     * shows the view in it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private PlayerView view;
    private PlayerPageWebView page;
    /**
     * Every player passed to the ready callback is collected. A list rather than a flag makes a
     * missing or repeated call visible.
     */
    private final List<Player> readied = new ArrayList<>();
    /** Names of the listener methods called, in order, and the events they were given. */
    private final List<String> heard = new ArrayList<>();
    /**
     * Runs parallel to heard: entry i is the first argument of the call recorded at heard entry i.
     */
    private final List<Object> events = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part: a player view holding the page, shown by the activity. */
    private void prepare(Context context) {
        view = new PlayerView(context);
        page = new PlayerPageWebView(context);
        // The page reports 20 seconds of media, which getDuration is later expected to return.
        page.mediaDuration = 20;
        // Runs the page's load-finished callbacks before the page is added to the view and the
        // view is shown.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        view.addView(page);
        activity.setContentView(view);
    }

    private Player createPlayer(Context context) {
        prepare(context);
        // The view fills two parameters. The ready callback adds to readied. idle() then drains
        // the startup work, so the setup script and the ready call have both happened by the time
        // the player is returned.
        Player player = PlayerFactory.createPlayer(context, owner(), view, view, page, config(), readied::add, new FeatureFlags());
        idle();
        return player;
    }

    private static MediaItemConfig config() {
        return new MediaItemConfig.Builder()
                .playlist(Arrays.asList(new PlaylistItem("a1", "First", "https://example.com/a.mp4", false, false),
                        new PlaylistItem("a2", "Second", "https://example.com/b.mp4", false, false)))
                .build();
    }

    /**
     * The lambda must exist before a registry can be created for it, and the registry must exist
     * for the lambda to return it; the one-element array breaks that cycle. createUnsafe skips the
     * main-thread check, which lets the off-main-thread test build an owner on another thread.
     */
    private static LifecycleOwner owner() {
        LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> registry[0];
        registry[0] = LifecycleRegistry.createUnsafe(owner);
        return owner;
    }

    /** A listener that implements the listener interface of each given type and records each call. */
    private EventListener recorder(player.events.EventType... types) {
        // Proxy.newProxyInstance rejects a repeated interface. The set drops the duplicate when
        // two types share one listener interface, and keeps the given order.
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (player.events.EventType type : types) {
            interfaces.add(type.getEventClass());
        }
        return (EventListener) Proxy.newProxyInstance(getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]),
                (proxy, method, args) -> {
                    // Object's own methods are answered here and not recorded, so equals works by
                    // identity, hashCode is 0 and toString gives a fixed name. args[0] is read
                    // only for equals, the one such method with an argument.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
                    }
                    // The method name and its first argument are recorded in step, so every
                    // listener method reached here must take the event as an argument.
                    heard.add(method.getName());
                    events.add(args[0]);
                    return null;
                });
    }

    /** The page's answer for what the stand-in does not model: the media's track lists. */
    private void pageSends(String handler, String event, String json) {
        ((EventHandler<?>) shadowOf(page).getJavascriptInterface(handler)).onEvent(event, json);
    }

    @Test
    public void createPlayer_loadsThePageSetsUpTheConfigAndReadiesTheCallerWithThePlayer() {
        Player player = createPlayer(activity);

        // The page holds the generated HTML. The first script sent is the setup call, with the
        // config's playlist as JSON and item "a1" first.
        assertTrue(page.page.contains("</head>"));
        assertTrue(page.scripts.get(0).startsWith("playerInstance.setup({\"playlist\":[{\"mediaId\":\"a1\""));
        assertEquals(Collections.singletonList(player), readied);
        assertSame(player, view.getPlayer());
        assertEquals(PlayerState.IDLE, player.getState());
        // Creating a player sets no cast manager by itself.
        assertNull(player.getCastManager());
        assertTrue(shadowOf(page).getJavascriptInterface("WebResultHandler") instanceof WebResultHandler);
    }

    @Test
    public void createPlayer_offTheMainThreadThrows() {
        // The view and page are made on the main thread. Only the createPlayer call itself runs on
        // the other thread.
        prepare(activity);
        HandlerThread thread = new HandlerThread("other");
        thread.start();
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        new Handler(thread.getLooper()).post(() -> {
            try {
                // Any throwable is caught and kept, since an exception on that thread would never
                // reach the test.
                PlayerFactory.createPlayer(activity, owner(), view, view, page, config(), readied::add, new FeatureFlags());
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        // Runs the posted task to completion on the other thread before the result is read.
        shadowOf(thread.getLooper()).idle();
        thread.quitSafely();

        assertTrue(String.valueOf(thrown.get()), thrown.get() instanceof IllegalStateException);
        // The thread check stops creation before the ready callback, so no player was handed out.
        assertEquals(Collections.emptyList(), readied);
    }

    @Test
    public void playbackCommands_reachThePageAndComeBackAsStateAndEvents() throws Exception {
        Player player = createPlayer(activity);
        // The recorder implements one listener interface per event type, and addListeners
        // registers it for the matching EventType values.
        player.addListeners(recorder(PlaybackEvent.PLAY, PlaybackEvent.PAUSE, PlaybackEvent.IDLE, SeekEvent.SEEKED, PlaybackEvent.PLAYBACK_RATE_CHANGED),
                EventType.PLAY, EventType.PAUSE, EventType.IDLE, EventType.SEEKED, EventType.PLAYBACK_RATE_CHANGED);

        player.play();
        idle();
        assertEquals(PlayerState.PLAYING, player.getState());
        // playFor advances the page's playback by 3 seconds, so the position reads 3 of the 20
        // seconds set in prepare.
        page.playFor(3);
        idle();
        assertEquals(3, player.getPosition(), 0);
        assertEquals(20, player.getDuration(), 0);
        // The seek lands exactly on 12, which lies within the 20-second item.
        player.seekTo(12);
        idle();
        assertEquals(12, player.getPosition(), 0);
        // Both commands are sent before a single idle, and their answers arrive in the order sent.
        player.setPlaybackRate(1.5);
        player.pause();
        idle();
        assertEquals(PlayerState.PAUSED, player.getState());
        player.stop();
        idle();
        assertEquals(PlayerState.IDLE, player.getState());

        // One call per command, in the order the commands were issued: play, seek, rate change,
        // pause and stop. Each appears under its interface's method name as it stands, so play is
        // onSeekStarted and pause is onRequest.
        assertEquals(Arrays.asList("onSeekStarted", "onSeeked", "onPlaybackRateChanged", "onRequest", "onConfig"), heard);
        // The handlers were readied with the player before any event: each event carries it.
        assertSame(player, ((PlayerEvent) events.get(0)).getSession());
    }

    @Test
    public void addListeners_addsTheListenerForTheTypesAndRemoveListeners_removesIt() {
        Player player = createPlayer(activity);
        EventListener listener = recorder(PlaybackEvent.PLAY);
        assertTrue(player.addListeners(listener, EventType.PLAY));
        player.play();
        idle();
        // Once removed, the listener hears neither the pause nor the second play, so heard keeps
        // only the first play's call.
        assertTrue(player.removeListeners(listener, EventType.PLAY));
        player.pause();
        player.play();
        idle();
        assertEquals(Collections.singletonList("onSeekStarted"), heard);

        // addEventListener registers for every type whose listener interface it implements.
        player.addEventListener(recorder(PlaybackEvent.PAUSE));
        player.pause();
        idle();
        // Only the pause after this registration is heard, as onRequest, appended after the
        // earlier entry.
        assertEquals(Arrays.asList("onSeekStarted", "onRequest"), heard);
    }

    @Test
    public void playlist_itemsAndIndexFollowThePage() {
        Player player = createPlayer(activity);
        // The two items from config() are readable before any page event, with index 0 on "First".
        assertEquals(2, player.getPlaylistItems().size());
        assertEquals("First", player.getPlaylistItem().getTitle());
        assertEquals(0, player.getPlaylistIndex());
        player.addListeners(recorder(PlaylistEvent.PLAYLIST_ITEM), EventType.PLAYLIST_ITEM);

        // Index 1 is sent to the page. After idling, the index, the current item and one
        // playlist-item event all follow it.
        player.setPlaylistIndex(1);
        idle();

        assertEquals(1, player.getPlaylistIndex());
        assertEquals("Second", player.getPlaylistItem().getTitle());
        assertEquals(Collections.singletonList("onTimelineChanged"), heard);
    }

    @Test
    public void qualityAudioAndCaptionTracks_areSetThroughThePage() {
        Player player = createPlayer(activity);
        player.addListeners(recorder(LevelsEvent.LEVELS_CHANGED, AudioTrackEvent.AUDIO_TRACK_CHANGED, CaptionEvent.CAPTIONS_CHANGED),
                EventType.LEVELS_CHANGED, EventType.AUDIO_TRACK_CHANGED, EventType.CAPTIONS_CHANGED);

        // Each list reaches the player only through its page handler. Quality index 1 is the
        // "720p" entry, and the audio and caption lists have two entries each.
        pageSends("QualityEventHandler", "levels", "{\"levels\":[{\"id\":0,\"label\":\"Auto\",\"trackIndex\":0},{\"id\":1,\"label\":\"720p\",\"trackIndex\":1}],\"currentQuality\":0}");
        pageSends("AudioEventHandler", "audioTracks", "{\"tracks\":[{},{}],\"currentTrack\":0}");
        pageSends("CaptionsEventHandler", "captionsList", "{\"tracks\":[{\"file\":\"o.vtt\",\"label\":\"Off\",\"kind\":\"captions\"},{\"file\":\"e.vtt\",\"label\":\"English\",\"kind\":\"captions\"}],\"track\":0}");
        idle();
        assertEquals("720p", player.getQualityLevels().get(1).getLabel());
        assertEquals(2, player.getAudioTracks().size());
        assertEquals(2, player.getCaptionsList().size());

        // Each setter's change comes back as one event, in the order sent: quality, audio,
        // captions. They are recorded as onIndex, onAttempt and onSeek.
        player.setCurrentQuality(1);
        player.setCurrentAudioTrack(1);
        player.setCurrentCaptionTrack(1);
        idle();

        assertEquals(1, player.getCurrentQuality());
        assertEquals(1, player.getCurrentAudioTrack());
        assertEquals(1, player.getCurrentCaptionTrack());
        assertEquals(Arrays.asList("onIndex", "onAttempt", "onSeek"), heard);
    }

    @Test
    public void volumeAndMute_areSetThroughThePage() {
        Player player = createPlayer(activity);
        player.addListeners(recorder(VolumeEvent.VOLUME, VolumeEvent.MUTE), EventType.VOLUME, EventType.MUTE);

        // Volume and mute each notify once. Only the count of calls is checked here, not their
        // names.
        player.setVolume(40);
        idle();
        assertEquals(40, player.getVolume());
        player.setMuted(true);
        idle();
        assertTrue(player.isMuted());
        assertEquals(2, heard.size());
    }

    @Test
    public void setFullscreen_withAnActivityMovesTheViewIntoADialog() {
        Player player = createPlayer(activity);
        player.addListeners(recorder(FullscreenEvent.FULLSCREEN), EventType.FULLSCREEN);
        // The parent before fullscreen. A different parent afterwards shows the view was moved out
        // of the activity's layout.
        Object parent = view.getParent();

        player.setFullscreen(true);
        idle();

        assertNotSame("moved", parent, view.getParent());
        assertTrue("state", player.isFullscreen());
        assertEquals(Collections.singletonList("onAutoPlay"), heard);
    }

    @Test
    public void setFullscreen_withoutAnActivityLeavesTheViewAndWarns() {
        // The application context is not an Activity, so no default fullscreen handler can be
        // made. The view keeps its parent, and a warning is the first log line under the tag the
        // test reads.
        Player player = createPlayer(activity.getApplicationContext());
        Object parent = view.getParent();

        player.setFullscreen(true);
        idle();

        assertSame(parent, view.getParent());
        assertTrue(ShadowLog.getLogsForTag("JWPlayer").get(0).msg.startsWith("Can't create a default fullscreen handler"));
    }

    @Test
    public void enterPictureInPicture_putsTheActivityIntoPictureInPicture() {
        Player player = createPlayer(activity);

        // With the activity given and null as the second argument, the call returns true and the
        // activity itself reports picture-in-picture mode.
        assertTrue(player.enterPictureInPicture(activity, null));
        assertTrue(activity.isInPictureInPictureMode());
    }

    @Test
    public void setControlsEnabled_showsAndHidesTheControls() {
        Player player = createPlayer(activity);
        // The second argument is false in both calls. The controls container goes GONE or VISIBLE
        // with the first, and no idle is needed for it.
        player.setControlsEnabled(false, false);
        assertFalse(player.isControlsEnabled());
        assertEquals(View.GONE, view.getControlsContainer().getVisibility());

        player.setControlsEnabled(true, false);
        assertTrue(player.isControlsEnabled());
        assertEquals(View.VISIBLE, view.getControlsContainer().getVisibility());
    }

    @Test
    public void liveAdPlayingAndBufferProgress_followThePage() {
        Player player = createPlayer(activity);
        // Three page answers delivered by one idle. The playlist item is marked live, and the
        // buffer answer sets progress to 40.
        pageSends("PlaylistEventHandler", "playlistItem", "{\"index\":1,\"item\":{\"mediaId\":\"l\",\"file\":\"https://example.com/l.m3u8\",\"isLive\":true}}");
        pageSends("BufferEventHandler", "bufferChange", "{\"bufferPercent\":40}");
        pageSends("ControlsEventHandler", "controlbarVisibility", "{\"visible\":true}");
        idle();
        assertTrue(player.isLive());
        assertEquals(40, player.getBufferProgress(), 0);
        assertFalse(player.isAdPlaying());
        // An ad impression alone makes isAdPlaying true, and adBreakEnd makes it false again.
        pageSends("AdvertisingEventHandler", "adImpression", "{\"client\":\"vast\",\"tag\":\"t\"}");
        idle();
        assertTrue(player.isAdPlaying());
        pageSends("AdvertisingEventHandler", "adBreakEnd", "{\"client\":\"vast\"}");
        idle();
        assertFalse(player.isAdPlaying());
    }

    @Test
    public void seekIsDroppedDuringAnAdBreakUntilTheItemChanges() {
        Player player = createPlayer(activity);
        player.play();
        idle();
        // An ad break starts after play. From here on seekTo sends no script, which shows as an
        // unchanged script count.
        pageSends("AdvertisingEventHandler", "adBreakStart", "{\"client\":\"vast\"}");
        idle();
        int sent = page.scripts.size();
        player.seekTo(5);
        idle();
        assertEquals(sent, page.scripts.size());
        // A playlist-item answer for the second item ends that blocking, so the same seek now goes
        // out as the last script.
        pageSends("PlaylistEventHandler", "playlistItem", "{\"index\":1,\"item\":{\"mediaId\":\"a2\"}}");
        idle();
        player.seekTo(5);
        idle();
        assertTrue(page.scripts.get(page.scripts.size() - 1).startsWith("playerInstance.seek("));
    }

    @Test
    public void castManager_isHeldAndCastingFollowsItsSession() {
        Player player = createPlayer(activity);
        CastContext castContext = mock(CastContext.class);
        SessionManager sessions = mock(SessionManager.class);
        when(castContext.getSessionManager()).thenReturn(sessions);
        Handler handler = new Handler(Looper.getMainLooper());
        // The cast plugin is built directly on this activity and page, with its own script channel
        // and lifecycle and setup dispatchers.
        ScriptExecutor channel = new ScriptExecutor(activity, page);
        CastPlugin plugin = new CastPlugin(castContext, mock(MediaRouter.class), new ScriptHolder(channel), handler,
                new LifecycleEventDispatcher(owner().getLifecycle()), new SetupEventDispatcher(handler), new CastScriptBridge(channel), page);
        // The first argument is null here. Casting state is read through the plugin's cast
        // context, whose session manager is stubbed below.
        CastManager castManager = new CastManager(null, plugin);

        player.setCastManager(castManager);
        assertSame(castManager, player.getCastManager());
        assertFalse(player.isCasting());
        // isCasting is read again after stubbing, so it follows the session manager's current
        // session at call time.
        when(sessions.getCurrentCastSession()).thenReturn(mock(CastSession.class));
        assertTrue(player.isCasting());
    }
}
