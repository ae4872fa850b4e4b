/*
 * Drives CastPlayer as the page would, through its provider methods, and checks what reaches the
 * mocked RemoteMediaClient and what script text goes back to the page. A ScriptChannel records
 * scripts in a list instead of running them. The real event dispatchers share the main-looper
 * Handler, so most tests idle the Robolectric main looper before verifying. The load helper plays
 * the receiver's half of a load: it captures the request and callback, wires the mocked status to
 * echo the loaded MediaInfo, and fires a status update. Tests then take the last registered
 * CastMediaCallback to drive progress and seeking.
 */
package app.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import ads.AdClient;
import app.captions.Caption;
import app.event.BufferRangeEvent;
import app.event.CueEvent;
import app.event.SourceEvent;
import app.event.TimelineEvent;
import app.events2.AdEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.SeekEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.playback.listeners.BufferRangeListener;
import app.webplayer.ScriptChannel;
import app.webplayer.ScriptHolder;
import app.license.Requirement;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import configuration.CastConfig;
import internal.InternalEvent;
import internal.SeekRangeEvent;
import internal.SeekRangeListener;
import jsbridge.AdLoader;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import parsers.CaptionParser;
import parsers.PlaylistItemParser;
import player.Player;
import player.events.AdEvent;
import player.events.PlaybackEvent;
import player.events.SeekEvent;

/**
 * The cast player through its "NativeCastProvider" methods; only the receiver's side (context,
 * session, remote media client) is mocked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CastPlayerTest {
    /**
     * Two sources, the second flagged default, plus one caption track, so the load test can tell
     * that the default source won over the first and that the track became a MediaTrack.
     */
    private static final String ITEM = "{\"title\":\"Intro\",\"description\":\"First\",\"image\":\"https://h/p.jpg\","
            + "\"sources\":[{\"file\":\"https://h/a.mp4\"},{\"file\":\"https://h/b.m3u8\",\"default\":true}],"
            + "\"tracks\":[{\"file\":\"https://h/en.vtt\",\"kind\":\"captions\",\"label\":\"English\"}]}";

    /**
     * Every script the player sends to the page, in order; the assertions read this list in place
     * of a running page.
     */
    private final List<String> scripts = new ArrayList<>();
    private final RemoteMediaClient client = mock(RemoteMediaClient.class);
    /**
     * The client returns this only once load or a test wires it; until then getMediaStatus gives
     * the mock default null, which the defaults test relies on.
     */
    private final MediaStatus status = mock(MediaStatus.class);
    /**
     * Kept as a field so a test can make getCurrentCastSession return null and so act out having
     * no session.
     */
    private final SessionManager sessions = mock(SessionManager.class);
    /**
     * The dispatchers are built on this main-looper handler, so their posted work waits until a
     * test idles the looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A dynamic proxy stands in for Player: getCaptionsList answers an empty list, any method
     * returning int answers 0, and every other call returns null.
     */
    private final Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
            new Class<?>[] {Player.class}, (proxy, method, args) ->
                    method.getName().equals("getCaptionsList") ? Collections.<Caption>emptyList()
                    : method.getReturnType() == int.class ? 0 : null);
    private AdEventDispatcher adEvents;
    private PlaybackEventDispatcher playbackEvents;
    private TimeEventDispatcher timeEvents;
    /**
     * A second time dispatcher, so the progress test can see one update delivered to both.
     */
    private TimeEventDispatcher secondaryTimeEvents;
    private SeekEventDispatcher internalEvents;
    private CastPlayer castPlayer;

    @Before
    public void setUp() {
        CastContext context = mock(CastContext.class);
        CastSession session = mock(CastSession.class);
        // The chain from context to session manager, session and client is stubbed so that the
        // player, given only the context, reaches this one mocked client.
        when(context.getSessionManager()).thenReturn(sessions);
        when(sessions.getCurrentCastSession()).thenReturn(session);
        when(session.getRemoteMediaClient()).thenReturn(client);
        when(client.hasMediaSession()).thenReturn(true);
        // Records instead of evaluating; the async, queueing and requirement arguments are
        // ignored, so every script lands in the list at once.
        ScriptChannel page = new ScriptChannel() {
            @Override
            public void evaluate(String script, boolean async, boolean queueIfNotReady, Requirement... requirements) {
                scripts.add(script);
            }
        };
        PlaylistEventDispatcher playlistEvents = new PlaylistEventDispatcher(handler);
        adEvents = new AdEventDispatcher(handler);
        playbackEvents = new PlaybackEventDispatcher(handler, playlistEvents, adEvents);
        timeEvents = new TimeEventDispatcher(handler, playlistEvents, adEvents);
        secondaryTimeEvents = new TimeEventDispatcher(handler, playlistEvents, adEvents);
        internalEvents = new SeekEventDispatcher(handler);
        castPlayer = new CastPlayer(context, new ScriptHolder(page), handler, new PlaylistItemParser(),
                new MediaTrackFactory(new CaptionParser()), timeEvents, secondaryTimeEvents, adEvents, internalEvents,
                playbackEvents, new AdLoader(page, new CaptionParser()), new WebView(RuntimeEnvironment.getApplication()),
                new CastConfig(false));
        // Hands over the proxy player; the events the tests post carry this same instance.
        castPlayer.onReady(player);
    }

    /** Loads ITEM and answers the load with a receiver status, so that onMediaLoaded runs. */
    private MediaLoadRequestData load() {
        // Index 2 and time 10 become the metadata index and a 10000 ms start time in the request;
        // false turns autoplay off.
        castPlayer.setCastMediaItem(ITEM, 2, 10, false);
        // Idle first so any work the player posted to the main looper has run before the verify.
        shadowOf(Looper.getMainLooper()).idle();
        ArgumentCaptor<MediaLoadRequestData> request = ArgumentCaptor.forClass(MediaLoadRequestData.class);
        verify(client).load(request.capture());
        ArgumentCaptor<RemoteMediaClient.Callback> callback = ArgumentCaptor.forClass(RemoteMediaClient.Callback.class);
        verify(client).registerCallback(callback.capture());
        // Stubbed before onStatusUpdated fires, so the status the callback reads already carries
        // the MediaInfo just loaded; in the other order the client would still report a null
        // status.
        when(status.getMediaInfo()).thenReturn(request.getValue().getMediaInfo());
        when(client.getMediaStatus()).thenReturn(status);
        // Plays the receiver confirming the load.
        callback.getValue().onStatusUpdated();
        shadowOf(Looper.getMainLooper()).idle();
        return request.getValue();
    }

    /**
     * atLeastOnce allows more than one registration; the last captured callback is the current
     * one, and the cast takes it to be a CastMediaCallback.
     */
    private CastMediaCallback mediaCallback() {
        ArgumentCaptor<RemoteMediaClient.Callback> callbacks = ArgumentCaptor.forClass(RemoteMediaClient.Callback.class);
        verify(client, atLeastOnce()).registerCallback(callbacks.capture());
        return (CastMediaCallback) callbacks.getAllValues().get(callbacks.getAllValues().size() - 1);
    }

    @Test
    public void loadReachesReceiverWithSourceMetadataAndCaptions() {
        MediaLoadRequestData request = load();
        MediaInfo info = request.getMediaInfo();
        // b.m3u8 wins over the first entry because it carries default true, and it is sent with
        // the HLS content type checked next.
        assertEquals("https://h/b.m3u8", info.getContentId());
        assertEquals("application/x-mpegURL", info.getContentType());
        assertEquals("Intro", info.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals("First", info.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        assertEquals(2, info.getMetadata().getInt("index"));
        assertEquals("https://h/en.vtt", info.getMediaTracks().get(0).getContentId());
        // The 10 passed to setCastMediaItem, as milliseconds.
        assertEquals(10000, request.getCurrentTime());
        assertFalse(request.getAutoplay());
        assertTrue(scripts.contains("playerInstance.plugins.casting.loadComplete();"));
        assertTrue(scripts.contains("playerInstance.plugins.casting.setState('paused');"));
        // The first script is the caption list: an 'off' entry first, then the English track with
        // default false, and the trailing 0 selects index 0, the off entry.
        assertTrue(scripts.get(0).startsWith("playerInstance.plugins.casting.setCaptionsList([{\"file\":\"off\""));
        assertTrue(scripts.get(0).endsWith("\"label\":\"English\",\"default\":false}], 0);"));
    }

    @Test
    public void captionTrackSetFromNativeReachesReceiver() {
        load();
        // Right after load no track is active, since the list selects 'off'.
        verify(client).setActiveMediaTracks(new long[0]);
        // Index 1 is English, the entry after 'off'; the receiver is expected to get track id 1.
        castPlayer.setCurrentCaptions(1);
        shadowOf(Looper.getMainLooper()).idle();
        verify(client).setActiveMediaTracks(new long[] {1});
    }

    @Test
    public void transportCallsReachReceiver() {
        // No load happens here; the session alone is enough for transport calls to reach the
        // client.
        castPlayer.play();
        castPlayer.pause();
        castPlayer.stop();
        // next maps to the receiver's queue with no custom data.
        castPlayer.next();
        // The page's volume runs 0 to 100 and the receiver's 0 to 1, so 50 becomes 0.5.
        castPlayer.volume(50);
        castPlayer.mute(true);
        shadowOf(Looper.getMainLooper()).idle();
        verify(client).play();
        verify(client).pause();
        verify(client).stop();
        verify(client).queueNext(null);
        verify(client).setStreamVolume(0.5);
        verify(client).setStreamMute(true);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void seekIsDebouncedThenTriggersSeeked() {
        load();
        PendingResult<RemoteMediaClient.MediaChannelResult> pending = mock(PendingResult.class);
        when(client.seek(any(MediaSeekOptions.class))).thenReturn(pending);
        // Two seeks inside the debounce window; only the later one should reach the client.
        castPlayer.seek(5);
        castPlayer.seek(12.7);
        // Advances the looper by 100 ms so the debounced seek fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArgumentCaptor<MediaSeekOptions> options = ArgumentCaptor.forClass(MediaSeekOptions.class);
        verify(client).seek(options.capture());
        // 12.7 seconds becomes 12700 ms, and the resume state asks the receiver to play after
        // seeking.
        assertEquals(12700, options.getValue().getPosition());
        assertEquals(MediaSeekOptions.RESUME_STATE_PLAY, options.getValue().getResumeState());
        // The callback's seeking flag is set while the seek is outstanding.
        assertTrue(mediaCallback().seeking);
        ArgumentCaptor<ResultCallback> result = ArgumentCaptor.forClass(ResultCallback.class);
        verify(pending).setResultCallback(result.capture());
        RemoteMediaClient.MediaChannelResult failed = mock(RemoteMediaClient.MediaChannelResult.class);
        when(failed.getStatus()).thenReturn(new Status(2100));
        // A failing status clears seeking but sends no triggerSeeked.
        result.getValue().onResult(failed);
        assertFalse(mediaCallback().seeking);
        assertFalse(scripts.contains("playerInstance.plugins.casting.triggerSeeked();"));
        RemoteMediaClient.MediaChannelResult done = mock(RemoteMediaClient.MediaChannelResult.class);
        when(done.getStatus()).thenReturn(Status.RESULT_SUCCESS);
        // Only a success result sends triggerSeeked to the page.
        result.getValue().onResult(done);
        assertTrue(scripts.contains("playerInstance.plugins.casting.triggerSeeked();"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void seekBeforeAnyLoadStillReachesReceiver() {
        PendingResult<RemoteMediaClient.MediaChannelResult> pending = mock(PendingResult.class);
        when(client.seek(any(MediaSeekOptions.class))).thenReturn(pending);
        // With no load there is no media callback yet; the seek must still be sent, and its
        // success must still reach the page as triggerSeeked, the only script.
        castPlayer.seek(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArgumentCaptor<ResultCallback> result = ArgumentCaptor.forClass(ResultCallback.class);
        verify(pending).setResultCallback(result.capture());
        RemoteMediaClient.MediaChannelResult done = mock(RemoteMediaClient.MediaChannelResult.class);
        when(done.getStatus()).thenReturn(Status.RESULT_SUCCESS);
        result.getValue().onResult(done);
        assertEquals(List.of("playerInstance.plugins.casting.triggerSeeked();"), scripts);
    }

    @Test
    public void receiverStatusBecomesPageState() {
        load();
        CastMediaCallback callback = mediaCallback();
        when(status.getPlayerState()).thenReturn(MediaStatus.PLAYER_STATE_PLAYING);
        callback.onStatusUpdated();
        when(status.getPlayerState()).thenReturn(MediaStatus.PLAYER_STATE_LOADING);
        callback.onStatusUpdated();
        when(status.getPlayerState()).thenReturn(MediaStatus.PLAYER_STATE_IDLE);
        when(status.getIdleReason()).thenReturn(MediaStatus.IDLE_REASON_FINISHED);
        callback.onStatusUpdated();
        when(status.getIdleReason()).thenReturn(MediaStatus.IDLE_REASON_ERROR);
        callback.onStatusUpdated();
        // Only the last four scripts are compared, because load already sent loadComplete, the
        // caption list and a paused state. Loading maps to 'buffering', and idle is split by idle
        // reason into 'complete' and 'error'.
        assertEquals(List.of("playerInstance.plugins.casting.setState('playing');",
                "playerInstance.plugins.casting.setState('buffering');",
                "playerInstance.plugins.casting.setState('complete');",
                "playerInstance.plugins.casting.setState('error');"),
                scripts.subList(scripts.size() - 4, scripts.size()));
    }

    @Test
    public void receiverProgressIsPostedAsTimeExceptWhileSeeking() {
        load();
        List<BufferRangeEvent> times = new ArrayList<>();
        // Both dispatchers add to the same list, so one progress update delivered to both gives
        // two entries.
        timeEvents.addListener(SeekEvent.TIME, (BufferRangeListener) times::add);
        secondaryTimeEvents.addListener(SeekEvent.TIME, (BufferRangeListener) times::add);
        CastMediaCallback callback = mediaCallback();
        // Progress is requested every 1000 ms, with the media callback itself as the listener.
        verify(client).addProgressListener(callback, 1000);
        // 1500 and 60000 ms arrive as start 1.5 and end 60.0 seconds.
        callback.onProgressUpdated(1500, 60000);
        // While this seek is outstanding the 2500 update must be dropped, which is why the list
        // holds only the two entries from the first update.
        castPlayer.seek(3);
        shadowOf(Looper.getMainLooper()).idle();
        callback.onProgressUpdated(2500, 60000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, times.size());
        assertEquals(1.5, times.get(0).getStart(), 0);
        assertEquals(60.0, times.get(0).getEnd(), 0);
    }

    @Test
    public void firstPlayAfterLoadPostsSeekRange() {
        load();
        // 90500 ms gives an offset of 90, so the fraction of a second is dropped.
        when(client.getStreamDuration()).thenReturn(90500L);
        List<SeekRangeEvent> ranges = new ArrayList<>();
        internalEvents.addListener(InternalEvent.SEEK_RANGE, (SeekRangeListener) ranges::add);
        playbackEvents.post(PlaybackEvent.PLAY, new TimelineEvent(player, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        // A second PLAY after the same load must not post another range.
        playbackEvents.post(PlaybackEvent.PLAY, new TimelineEvent(player, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ranges.size());
        assertEquals(90, ranges.get(0).segment.getOffset());
    }

    @Test
    public void onlyImaAdBreaksPauseAndResumeReceiver() {
        // A VAST break leaves the receiver alone.
        adEvents.post(AdEvent.AD_BREAK_START, new CueEvent(player, null, AdClient.VAST));
        shadowOf(Looper.getMainLooper()).idle();
        verify(client, never()).pause();
        // An IMA break start pauses the receiver and its end resumes it.
        adEvents.post(AdEvent.AD_BREAK_START, new CueEvent(player, null, AdClient.IMA));
        adEvents.post(AdEvent.AD_BREAK_END, new SourceEvent(player, null, AdClient.IMA));
        shadowOf(Looper.getMainLooper()).idle();
        verify(client).pause();
        verify(client).play();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void playbackRateIsReportedOnlyOnSuccess() {
        PendingResult<RemoteMediaClient.MediaChannelResult> pending = mock(PendingResult.class);
        when(client.setPlaybackRate(1.5)).thenReturn(pending);
        // The float 1.5f reaches the client as the double 1.5; no looper idle is needed because
        // the client is called before this returns.
        castPlayer.setPlaybackRate(1.5f);
        ArgumentCaptor<ResultCallback> result = ArgumentCaptor.forClass(ResultCallback.class);
        verify(pending).setResultCallback(result.capture());
        RemoteMediaClient.MediaChannelResult done = mock(RemoteMediaClient.MediaChannelResult.class);
        when(done.getStatus()).thenReturn(Status.RESULT_SUCCESS);
        result.getValue().onResult(done);
        // The page hears of the new rate only after the success result, and that is the only
        // script sent.
        assertEquals(List.of("playerInstance.plugins.casting.triggerPlaybackRateChanged(1.5);"), scripts);
    }

    @Test
    public void readsComeFromReceiverWithDefaultsWhenAbsent() {
        // With no media status, volume reads as 100 and mute as false.
        assertEquals(100.0, castPlayer.getVolume(), 0);
        assertFalse(castPlayer.isMuted());
        when(client.getMediaStatus()).thenReturn(status);
        when(status.getStreamVolume()).thenReturn(0.5);
        when(status.isMute()).thenReturn(true);
        when(client.getApproximateLiveSeekableRangeStart()).thenReturn(1000L);
        when(client.getApproximateLiveSeekableRangeEnd()).thenReturn(3601000L);
        when(client.getApproximateStreamPosition()).thenReturn(3501000L);
        // The receiver's 0.5 reads as 50 on the page scale.
        assertEquals(50.0, castPlayer.getVolume(), 0);
        assertTrue(castPlayer.isMuted());
        // Live values: duration is minus the seekable window, -(3601000 - 1000) = -3600000;
        // position is measured from the range end, 3501000 - 3601000 = -100000; current time is
        // that same 100000 as a positive number.
        assertEquals(-3600000, castPlayer.getDuration());
        assertEquals(-100000, castPlayer.getPosition());
        assertEquals(100000, castPlayer.getCurrentTime());
    }

    @Test
    public void unreadableItemOrNoSessionLoadsNothing() {
        // Text that does not parse as JSON must not reach the client.
        castPlayer.setCastMediaItem("not json", 0, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // From here there is no session, so a valid item and a play call must be dropped as well.
        when(sessions.getCurrentCastSession()).thenReturn(null);
        castPlayer.setCastMediaItem(ITEM, 0, 0, false);
        castPlayer.play();
        shadowOf(Looper.getMainLooper()).idle();
        verify(client, never()).play();
        verify(client, never()).load(any(MediaLoadRequestData.class));
        // Nor is any callback or progress listener left registered on the client.
        verify(client, never()).registerCallback(any());
        verify(client, never()).addProgressListener(any(), anyLong());
    }
}
