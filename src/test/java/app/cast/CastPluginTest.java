/*
 * Drives CastPlugin through its plugin methods and through the Cast session callbacks it
 * registers, and checks the script text sent to the page, which a recording ScriptChannel collects
 * in order. create builds the plugin and also wires a stubbed lifecycle and a setup dispatcher on
 * the main-looper handler. Tests get the session listener through sessionListener and then call
 * its callbacks by hand, taking the Cast framework's part. Registration and dispatched events are
 * posted to the handler, so tests idle the main looper before verifying.
 */
package app.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import app.events2.SetupEventDispatcher;
import app.license.Requirement;
import app.setup.SetupInfo;
import app.webplayer.ScriptChannel;
import app.webplayer.ScriptHolder;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import java.util.ArrayList;
import java.util.List;

import jsbridge.CastScriptBridge;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import parsers.PlaylistItemParser;
import player.events.SetupEvent;
import player.model.PlaylistItem;

/**
 * The cast plugin through its "NativeCastPlugin" methods and the session callbacks; only the Cast
 * device's side (context, session manager, session, media router) is mocked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CastPluginTest {
    /**
     * Every script the plugin sends is a call on this page object, so the expected lists are built
     * from it.
     */
    private static final String PREFIX = "playerInstance.plugins.casting.";

    private final List<String> scripts = new ArrayList<>();
    private final CastContext context = mock(CastContext.class);
    private final SessionManager sessions = mock(SessionManager.class);
    private final CastSession session = mock(CastSession.class);
    private final MediaRouter router = mock(MediaRouter.class);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The host's lifecycle events are handed to it directly, as the host's Lifecycle would. */
    private LifecycleEventDispatcher lifecycle;
    private SetupEventDispatcher setupEvents;
    private CastPlugin plugin;

    @Before
    public void setUp() {
        // Stubbed before create, since building the plugin already consults the session manager,
        // as the live-session test shows; no current session exists unless a test sets one.
        when(context.getSessionManager()).thenReturn(sessions);
        plugin = create();
    }

    private CastPlugin create() {
        ScriptChannel page = new ScriptChannel() {
            @Override
            public void evaluate(String script, boolean async, boolean queueIfNotReady, Requirement... requirements) {
                scripts.add(script);
            }
        };
        // A Lifecycle that keeps no observers and always reports CREATED, so lifecycle events
        // reach the dispatcher only through the test's direct calls.
        lifecycle = new LifecycleEventDispatcher(new Lifecycle() {
            @Override
            public void addObserver(LifecycleObserver observer) {
            }

            @Override
            public void removeObserver(LifecycleObserver observer) {
            }

            @Override
            public State getCurrentState() {
                return State.CREATED;
            }
        });
        setupEvents = new SetupEventDispatcher(handler);
        // Each call makes a new plugin and replaces the lifecycle and setupEvents fields, so a
        // test always reaches the dispatchers of the latest plugin.
        return new CastPlugin(context, router, new ScriptHolder(page), handler,
                lifecycle, setupEvents, new CastScriptBridge(page),
                new WebView(RuntimeEnvironment.getApplication()));
    }

    @SuppressWarnings("unchecked")
    private SessionManagerListener<CastSession> sessionListener() {
        // Registration is posted, so the looper is idled before the captured listener can be
        // verified.
        plugin.addSessionManagerListener();
        shadowOf(Looper.getMainLooper()).idle();
        ArgumentCaptor<SessionManagerListener> listener = ArgumentCaptor.forClass(SessionManagerListener.class);
        verify(sessions).addSessionManagerListener(listener.capture(), eq(CastSession.class));
        return listener.getValue();
    }

    @Test
    public void sessionStartSendsStartCastingAndVolumeChanges() {
        SessionManagerListener<CastSession> listener = sessionListener();
        // Session start sends startCasting and adds a Cast.Listener to the session for volume
        // changes.
        listener.onSessionStarted(session, "s1");
        ArgumentCaptor<Cast.Listener> castListener = ArgumentCaptor.forClass(Cast.Listener.class);
        verify(session).addCastListener(castListener.capture());
        // The current session is stubbed only now, so it is present when the volume change is
        // handled.
        when(sessions.getCurrentCastSession()).thenReturn(session);
        when(session.getVolume()).thenReturn(0.4);
        castListener.getValue().onVolumeChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // A resume sends resumeCasting; an end with reason 8 sends only stopCasting and removes
        // the same Cast.Listener.
        listener.onSessionResumed(session, false);
        listener.onSessionEnded(session, 8);
        verify(session).removeCastListener(castListener.getValue());
        assertEquals(List.of(PREFIX + "startCasting();", PREFIX + "triggerVolumeChanged(0.4);",
                PREFIX + "resumeCasting();", PREFIX + "stopCasting();"), scripts);
    }

    @Test
    public void setupRestartsCastingOnlyAfterSessionStart() {
        // Before any session start, a SETUP event sends nothing.
        setupEvents.post(SetupEvent.SETUP, new SetupInfo(null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts.isEmpty());
        sessionListener().onSessionStarted(session, "s1");
        // After a session start, SETUP sends startCasting again, so two appear in a row.
        setupEvents.post(SetupEvent.SETUP, new SetupInfo(null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PREFIX + "startCasting();", PREFIX + "startCasting();"), scripts);
    }

    @Test
    public void liveSessionAtStartSendsResumeCasting() {
        // With a live session already current when the plugin is built, construction alone sends
        // resumeCasting; the list is cleared first so that call is the only one left.
        when(sessions.getCurrentCastSession()).thenReturn(session);
        scripts.clear();
        create();
        assertEquals(List.of(PREFIX + "resumeCasting();"), scripts);
    }

    @Test
    public void sessionFailuresReachErrorListener() {
        SessionManagerListener<CastSession> listener = sessionListener();
        // Start and resume failures each send only onError, carrying their code.
        listener.onSessionStartFailed(session, 7);
        listener.onSessionResumeFailed(session, 15);
        // Ending with 2104 or 2100 sends stopCasting and then onError with a matching message,
        // unlike the plain end in the start test, which sent stopCasting alone.
        listener.onSessionEnded(session, 2104);
        listener.onSessionEnded(session, 2100);
        assertEquals(List.of(PREFIX + "onError(\"Failed to start cast session\", 7);",
                PREFIX + "onError(\"Failed to resume cast session\", 15);",
                PREFIX + "stopCasting();", PREFIX + "onError(\"Could not cast the chosen media file\", 2104);",
                PREFIX + "stopCasting();", PREFIX + "onError(\"Encountered error with cast playback\", 2100);"), scripts);
    }

    @Test
    public void pageQueriesReadTheSession() throws Exception {
        // With no current session the plugin is inactive, its device name is empty and the current
        // item is null.
        assertFalse(plugin.isActive());
        assertEquals("", plugin.getDeviceName());
        assertNull(plugin.getMediaClientCurrentItemJsonString());
        // Cast state 1 reads as unavailable and 2 as available.
        when(context.getCastState()).thenReturn(1);
        assertFalse(plugin.isAvailable());
        when(context.getCastState()).thenReturn(2);
        assertTrue(plugin.isAvailable());

        CastDevice device = mock(CastDevice.class);
        RemoteMediaClient client = mock(RemoteMediaClient.class);
        MediaStatus status = mock(MediaStatus.class);
        when(device.getFriendlyName()).thenReturn("Living room");
        when(session.getCastDevice()).thenReturn(device);
        when(session.getRemoteMediaClient()).thenReturn(client);
        when(client.getMediaStatus()).thenReturn(status);
        PlaylistItemParser items = new PlaylistItemParser();
        // The same parser stores the item as MediaInfo custom data, so reading it back tests the
        // round trip.
        JSONObject item = items.toCustomData(items.parse("{\"title\":\"Intro\",\"file\":\"https://h/b.m3u8\"}"));
        when(status.getMediaInfo()).thenReturn(new MediaInfo.Builder("https://h/b.m3u8").setCustomData(item).build());
        when(sessions.getCurrentCastSession()).thenReturn(session);
        assertTrue(plugin.isActive());
        // A CastManager built with a null first argument still reports active through the plugin.
        assertTrue(new CastManager(null, plugin).isActive());
        assertEquals("Living room", plugin.getDeviceName());
        // The JSON string parses back to the original title and source.
        PlaylistItem current = items.parse(plugin.getMediaClientCurrentItemJsonString());
        assertEquals("Intro", current.getTitle());
        assertEquals("https://h/b.m3u8", current.getSourceUrl());
        // A disconnected session counts as inactive even while it is still the current one.
        when(session.isDisconnected()).thenReturn(true);
        assertFalse(plugin.isActive());
    }

    @Test
    public void hostLifecycleIsToldToPageAndDestroyRemovesListener() {
        SessionManagerListener<CastSession> listener = sessionListener();
        // Resume sends onBackgrounded(false), pause and stop each send onBackgrounded(true), and
        // destroy sends no script.
        lifecycle.onResume(null);
        lifecycle.onPause(null);
        lifecycle.onStop(null);
        lifecycle.onDestroy(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PREFIX + "onBackgrounded(false);", PREFIX + "onBackgrounded(true);",
                PREFIX + "onBackgrounded(true);"), scripts);
        // Once before the add (registering keeps it there once), once on destroy.
        verify(sessions, times(2)).removeSessionManagerListener(listener, CastSession.class);
    }

    @Test
    public void unselectedRouteEndsSessionAndStopsReceiver() {
        // Starting a session registers a MediaRouter callback for remote playback routes.
        sessionListener().onSessionStarting(session);
        shadowOf(Looper.getMainLooper()).idle();
        ArgumentCaptor<MediaRouteSelector> selector = ArgumentCaptor.forClass(MediaRouteSelector.class);
        ArgumentCaptor<MediaRouter.Callback> callback = ArgumentCaptor.forClass(MediaRouter.Callback.class);
        verify(router).addCallback(selector.capture(), callback.capture());
        assertTrue(selector.getValue().hasControlCategory("android.media.intent.category.REMOTE_PLAYBACK"));
        // An unselected route with reason DISCONNECTED ends the current session, and the true
        // argument asks the receiver to stop casting as well.
        callback.getValue().onRouteUnselected(router, null, MediaRouter.UNSELECT_REASON_DISCONNECTED);
        verify(sessions).endCurrentSession(true);
    }
}
