/*
 * Runs background audio end to end under Robolectric: a player from PlayerFactory.createPlayer is
 * bound to MediaService through a MediaServiceConnection, and the tests check the media session
 * and the notification with id 1. Two shadows fill in the system session service. SessionService
 * records each session's metadata and callback, keyed by token, in the static METADATA and
 * CALLBACKS maps. SessionController reads them back, so a controller sees its own session's
 * metadata and can deliver media buttons to that session. Each test must create the player before
 * it binds, and must idle the main looper after every command or page event before checking the
 * session or the notification.
 */
package com.jwplayer.pub.api.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.config.MediaItemConfig;
import app.player.PlayerFactory;

import flags.FeatureFlags;

import handlers.EventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import player.Player;
import player.model.PlaylistItem;

import playerview.PlayerView;

import webpage.PlayerPageWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Background audio as an app starts it: the player from createPlayer, the page stand-in, and a
 * MediaServiceConnection bound to the MediaService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {BackgroundAudioTest.SessionService.class, BackgroundAudioTest.SessionController.class})
public class BackgroundAudioTest {

    /**
     * The system's session service, which Robolectric leaves out, as far as metadata and media
     * buttons go: a controller reads what its session was last given, and hands a media button to
     * the session's callback.
     */
    private static final Map<MediaSession.Token, MediaMetadata> METADATA = new HashMap<>();
    // Filled only by SessionService.setCallback and read only by
    // SessionController.dispatchMediaButtonEvent; both maps are static, so entries from earlier
    // tests stay, but each new session has its own token.
    private static final Map<MediaSession.Token, MediaSession.Callback> CALLBACKS = new HashMap<>();

    // Shadows MediaSession only to record what a controller later asks for; every other method
    // keeps ShadowMediaSession's behaviour.
    @Implements(MediaSession.class)
    public static class SessionService extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // Keyed by the session's token, so a controller built on that token finds this
            // metadata through getMetadata below.
            METADATA.put(session.getSessionToken(), metadata);
        }

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            CALLBACKS.put(session.getSessionToken(), callback);
            // Also calls the real setCallback, so the session still installs the callback on its
            // handler as MediaSession does; without this the callback would only be recorded here.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
        }
    }

    // The @Direct method reaches MediaSession's own setCallback past the shadow, so the call above
    // does not loop back into SessionService.setCallback.
    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }

    // Shadows MediaController so that reading metadata and sending media buttons go through the
    // maps filled by SessionService.
    @Implements(MediaController.class)
    public static class SessionController extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            // Yields null for a token whose session was never given metadata.
            return METADATA.get(controller.getSessionToken());
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent key) {
            // Wraps the key in an ACTION_MEDIA_BUTTON intent with EXTRA_KEY_EVENT, the form that
            // MediaSession.Callback.onMediaButtonEvent takes; the session's callback must already
            // be set, or the lookup finds no callback.
            return CALLBACKS.get(controller.getSessionToken()).onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
        }
    }

    // JUnit makes a new instance per test, so each test gets a fresh, resumed activity.
    private final AppCompatActivity activity = appCompatActivity();
    // posted() reads this manager through its shadow.
    private final NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    private PlayerPageWebView page;
    // Set by bind so that tests can reach the service instance, call onStartCommand on it and
    // unbind it.
    private ServiceController<MediaService> service;

    // The theme must be set before setup(), because an AppCompatActivity needs an AppCompat theme
    // by the time it is created; setup() then runs create, start and resume.
    private static AppCompatActivity appCompatActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        return controller.setup().get();
    }

    /** Artwork is read as soon as its task starts. */
    @Before
    public void runTasksInPlace() {
        // With an executor that runs each task right away, AsyncTask work happens on the calling
        // thread, so idling the main looper is enough to see its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        // Runs every task queued on the main looper; page events, player commands and session
        // callbacks only take effect after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The image is used only for the first item, "First" by "Artist one"; the second item has no
    // image.
    private Player createPlayer(String image) {
        PlayerView view = new PlayerView(activity);
        page = new PlayerPageWebView(activity);
        // The page reports a duration of 20 seconds.
        page.mediaDuration = 20;
        // Fires the page-load callbacks, so the player treats the page as loaded before any
        // command is sent.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        view.addView(page);
        activity.setContentView(view);
        // A one-element array lets the owner lambda return a registry that is created after the
        // lambda, since createUnsafe needs the owner first; createUnsafe also skips main-thread
        // checks.
        LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> registry[0];
        registry[0] = LifecycleRegistry.createUnsafe(owner);
        MediaItemConfig config = new MediaItemConfig.Builder()
                .playlist(Arrays.asList(new PlaylistItem("a1", "First", "https://example.com/a.mp4", false, false, "Artist one", image, Collections.emptyList(), Collections.emptyList(), 0),
                        new PlaylistItem("a2", "Second", "https://example.com/b.mp4", false, false, "Artist two", null, Collections.emptyList(), Collections.emptyList(), 0)))
                .build();
        // The player is built on the same view and page, with a no-op callback and default feature
        // flags.
        Player player = PlayerFactory.createPlayer(activity, owner, view, view, page, config, p -> { }, new FeatureFlags());
        // Lets queued setup work run, so the first item's metadata is in place before bind.
        idle();
        return player;
    }

    /** Binds as an app does; the test plays the system's part of handing over the service's binder. */
    private MediaServiceConnection bind(Player player) {
        // The service is created, but a real bindService would not deliver its binder.
        Intent intent = new Intent(activity, MediaService.class);
        service = Robolectric.buildService(MediaService.class, intent).create();
        // Makes the application's bindService for this intent connect to the service's onBind
        // result.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(activity, MediaService.class), service.get().onBind(intent));
        MediaServiceConnection connection = new MediaServiceConnection.MediaServiceConnectionBuilder(activity, player).build();
        // Binding goes through the shadowed bindService; the connection callback only arrives on
        // the idle below.
        connection.bind();
        idle();
        return connection;
    }

    private MediaServiceConnection bindAndPlay() {
        MediaServiceConnection connection = bind(createPlayer(null));
        // Plays through the session-facing host, as a play button on the session would, so the
        // notification is posted.
        connection.playerHost.onPlay();
        idle();
        return connection;
    }

    /** The page's part for an event that no command of the stand-in gives. */
    private void pageSends(String handler, String event, String json) {
        ((EventHandler<?>) shadowOf(page).getJavascriptInterface(handler)).onEvent(event, json);
        // Lets the handler's posted work reach the player, session and notification.
        idle();
    }

    private MediaControllerCompat session(MediaServiceConnection connection) {
        // The controller of the session that the connection's player controller owns; with the
        // shadows above it reads recorded metadata.
        return connection.playerController.session.mediaSession.getController();
    }

    private Notification posted() {
        // Null when nothing is posted under id 1, or after it is cancelled.
        return shadowOf(notifications).getNotification(1);
    }

    @Test
    public void bind_sessionAndNotificationFollowThePageAndTheSessionDrivesIt() throws Exception {
        Player player = createPlayer(null);
        MediaServiceConnection connection = bind(player);
        MediaControllerCompat session = session(connection);

        assertEquals("First", session.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Artist one", session.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // Before any play the session is STOPPED, and no notification is posted.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, session.getPlaybackState().getState());
        assertNull("idle: no notification", posted());

        player.play();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getPlaybackState().getState());
        assertEquals("First", posted().extras.getString(Notification.EXTRA_TITLE));
        // While playing, the first action is Pause.
        assertEquals("Pause", posted().actions[0].title);
        // Advances the page's position by 2.5 seconds.
        page.playFor(2.5);
        idle();

        // The notification's button sends the pause key, which the session hands to its callback.
        Intent button = shadowOf(posted().actions[0].actionIntent).getSavedIntent();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, button.<KeyEvent>getParcelableExtra(Intent.EXTRA_KEY_EVENT).getKeyCode());
        // The callback's pause is driven here through the host, which sends a pause script to the
        // page.
        connection.playerHost.onPause();
        idle();
        // The message lists all scripts sent, so a failure shows what was sent last instead.
        assertTrue(String.valueOf(page.scripts), page.scripts.get(page.scripts.size() - 1).startsWith("playerInstance.pause("));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session.getPlaybackState().getState());
        // Session positions are in milliseconds: 2.5 seconds played gives 2500.
        assertEquals(2500, session.getPlaybackState().getPosition());
        assertEquals("Play", posted().actions[0].title);

        // Skipping through the host moves to the second item, and its title replaces the session
        // metadata.
        connection.playerHost.onSkipToNext();
        idle();
        assertEquals("Second", session.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));

        // Both ends are unbound: the client's connection and the service controller.
        connection.unbind();
        service.unbind();
        idle();
        assertNull("cancelled", posted());
        // After unbinding, playing again posts nothing, so the session side has stopped following
        // the player.
        player.play();
        idle();
        assertNull("no longer listening", posted());
    }

    @Test
    public void pageBufferAndError_setTheSessionStateAndTheErrorCancelsTheNotification() {
        MediaServiceConnection connection = bindAndPlay();

        // A stall while playing puts the session in BUFFERING, and the notification then offers
        // Play.
        pageSends("PlaybackEventHandler", "buffer", "{\"oldstate\":\"playing\",\"reason\":\"stalled\"}");
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, session(connection).getPlaybackState().getState());
        assertEquals("Play", posted().actions[0].title);

        // An error from the page sets ERROR on the session and removes the notification.
        pageSends("PlaybackEventHandler", "error", "{\"message\":\"media failed\",\"code\":232011}");
        assertEquals(PlaybackStateCompat.STATE_ERROR, session(connection).getPlaybackState().getState());
        assertNull(posted());
    }

    @Test
    public void playlistComplete_deactivatesTheSessionAndLeavesTheNotification() {
        MediaServiceConnection connection = bindAndPlay();

        // Completing the playlist makes the session inactive, but the last notification stays
        // posted with the first item's title.
        pageSends("PlaylistEventHandler", "playlistComplete", "{}");

        assertFalse(connection.playerController.session.mediaSession.isActive());
        assertEquals("First", posted().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void artwork_ofTheItemGoesIntoTheSessionAndTheNotification() throws Exception {
        // Writes an 8 by 8 red PNG to a temporary file; its file URI becomes the first item's
        // image.
        File image = File.createTempFile("artwork", ".png");
        image.deleteOnExit();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaServiceConnection connection = bind(createPlayer(image.toURI().toString()));
        // A pause through the host posts a notification in the PAUSED state for the check below.
        connection.playerHost.onPause();
        idle();

        Bitmap artwork = session(connection).getMetadata().getBitmap(MediaMetadataCompat.METADATA_KEY_ART);
        // The centre pixel (4, 4) of the decoded artwork is red, so the image read from the file
        // reached the session metadata.
        assertEquals(Color.RED, artwork.getPixel(4, 4));
        assertNotNull(posted().extras.get(Notification.EXTRA_LARGE_ICON));
    }

    @Test
    public void mediaButton_startingTheServiceMakesItForegroundWithThePostedNotificationAndLeavesItPosted() {
        bindAndPlay();
        Notification notification = posted();

        // Hands the pause button's saved intent to onStartCommand, as the system would when a
        // media button starts the service.
        service.get().onStartCommand(shadowOf(notification.actions[0].actionIntent).getSavedIntent(), 0, 1);

        // The service went to the foreground with the very notification already posted, then left
        // the foreground; that notification is still posted.
        assertSame(notification, shadowOf(service.get()).getLastForegroundNotification());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertSame(notification, posted());
    }

    @Test
    public void notificationsPauseAction_sentThroughItsPendingIntentReachesThePage() throws Exception {
        bindAndPlay();

        // Clears earlier starts, so getNextStartedService below returns the start caused by this
        // send.
        shadowOf(activity.getApplication()).clearStartedServices();
        posted().actions[0].actionIntent.send();
        idle();
        // The system's part: the media button receiver started the service with the key.
        service.get().onStartCommand(shadowOf(activity.getApplication()).getNextStartedService(), 0, 1);
        idle();

        // The pause key led to a pause script with argument true as the last script sent to the
        // page.
        assertEquals("playerInstance.pause(true);", page.scripts.get(page.scripts.size() - 1));
    }
}
