package app.webplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

import handlers.EventHandler;
import handlers.PlaybackHandler;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import player.InteractionReason;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.VolumeEvent;
import player.model.PlaylistItem;
import player.webview.AudioTrackController;
import player.webview.JsPlayerController;
import player.webview.QualityController;

import webpage.PlayerPageWebView;

/** Commands as script, and the state mirror kept from the page's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerCommandsTest {

    private PlayerPageWebView page;
    private ScriptExecutor executor;
    private PlayerState state;
    private JsPlayerController controller;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        page = new PlayerPageWebView(context);
        page.mediaDuration = 120;
        executor = new ScriptExecutor(context, page);
        executor.playbackMode = new ScriptOptions(Availability.INVALID);
        AdEventDispatcher ad = new AdEventDispatcher(main);
        PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(main);
        PlaybackEventDispatcher playback = new PlaybackEventDispatcher(main, playlist, ad);
        TimeEventDispatcher time = new TimeEventDispatcher(main, playlist, ad);
        SetupEventDispatcher setup = new SetupEventDispatcher(main);
        VolumeEventDispatcher volume = new VolumeEventDispatcher(main);
        new EventHandler<>(main, main, page, "PlaylistEventHandler", PlaylistEvent.class, new PlaylistEventParser(new parsers.PlaylistParser()), new EventDispatcher[]{playlist});
        new PlaybackHandler(main, main, page, "PlaybackEventHandler", new StateEventParser(), new EventDispatcher[]{playback}, new ErrorTracker());
        new EventHandler<>(main, main, page, "SeekEventHandler", SeekEvent.class, new SeekEventParser(), new EventDispatcher[]{time});
        new EventHandler<>(main, main, page, "GeneralEventHandler", SetupEvent.class, new SetupEventParser(), new EventDispatcher[]{setup});
        new EventHandler<>(main, main, page, "VolumeEventHandler", VolumeEvent.class, new VolumeEventParser(), new EventDispatcher[]{volume});
        MediaItemConfig config = new MediaItemConfig.Builder().build();
        state = new PlayerState(playback, ad, new AudioTrackEventDispatcher(main), new BufferEventDispatcher(main),
                new CaptionEventDispatcher(main), playlist, new QualityEventDispatcher(main), time, volume,
                new ControlsEventDispatcher(main), new FullscreenEventDispatcher(main), setup, new CastEventDispatcher(main), config);
        controller = new JsPlayerController(executor, state, null, null);
        ad.addListener(player.events.AdEvent.AD_BREAK_START, controller);
        ad.addListener(player.events.AdEvent.AD_BREAK_END, controller);
        playlist.addListener(PlaylistEvent.PLAYLIST_ITEM, controller);
    }

    private void ready() {
        executor.evaluate("playerInstance.setup({\"playlist\":[{\"mediaId\":\"a\",\"title\":\"A\",\"file\":\"https://example.com/a.mp4\"}]});", true, false);
        idle();
        // What WebPlayer.onScale does at ready (WebPlayer waits for the factory's classes here).
        executor.queued = true;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> lastScripts(int n) {
        return page.scripts.subList(page.scripts.size() - n, page.scripts.size());
    }

    @Test
    public void eachCommandSendsItsScript() {
        ready();
        controller.play();
        controller.pauseWithReason(InteractionReason.values()[0]);
        controller.pause();
        controller.setPlaybackRate(1.5f);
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
        assertEquals(Arrays.asList("playerInstance.seek(120.0);", "playerInstance.seek(105.0);"), lastScripts(2));
    }

    @Test
    public void seekIsDroppedDuringAnAdBreak() throws Exception {
        ready();
        controller.play();
        idle();
        page.playFor(10);
        idle();
        controller.onCue(null);
        controller.seekTo(5);
        idle();
        assertFalse(page.scripts.contains("playerInstance.seek(5.0);"));
        controller.onSource(null);
        controller.seekTo(5);
        idle();
        assertTrue(page.scripts.contains("playerInstance.seek(5.0);"));
    }

    @Test
    public void audioTrackOutsideTheModelsListIsIgnored() {
        ready();
        new AudioTrackController(executor, state).setAudioTrack(0);
        idle();
        assertFalse(page.scripts.contains("playerInstance.setCurrentAudioTrack(0);"));
    }

    @Test
    public void stateMirrorFollowsThePagesEvents() throws Exception {
        executor.evaluate("playerInstance.play(true);", true, true);
        idle();
        assertFalse(state.isReady());
        ready();
        assertTrue(state.isReady());
        for (PendingScript script : executor.queue.queue) {
            executor.evaluate(script.script, script.async, true, script.options);
        }
        idle();
        assertEquals(player.PlayerState.PLAYING, state.getState());
        assertEquals("a", ((PlaylistItem) state.playlist.get(0)).getMediaId());
        assertEquals(0, state.playlistIndex);
        page.playFor(30);
        idle();
        assertEquals(30.0, state.getPosition(), 0);
        assertEquals(120.0, state.getDuration(), 0);
        controller.pause();
        executor.evaluate("playerInstance.setMute(true);", true, true);
        idle();
        assertEquals(player.PlayerState.PAUSED, state.getState());
        assertTrue(state.isMuted());
        controller.stop();
        idle();
        assertEquals(player.PlayerState.IDLE, state.getState());
        assertEquals(0.0, state.getPosition(), 0);
    }
}
