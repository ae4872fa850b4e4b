/*
 * Exercises the settings submenus, the ad pod control, the ad break overlay and the cast menu
 * through presenters fetched from a built player by PlayerComponent. Each test feeds page events
 * with pageSends, naming a handler, an event and a JSON payload, then reads the presenters' values
 * with getValue(). A choice is checked by idling and comparing lastScript() with the exact
 * JavaScript sent to the page, and setPlaylistIndex shows which menu state is cleared or kept
 * between items. The cast test builds its own CastPresenter around Mockito MediaRouter and
 * SessionManager mocks and captures the callbacks it registers, then fires route and session
 * changes by hand.
 */
package controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.os.Bundle;

import androidx.mediarouter.media.MediaRouter;

import ads.AdBreakPresenter;
import ads.AdPodMenu;
import ads.AudioTrackMenu;
import ads.CaptionsMenuPresenter;
import ads.CastPresenter;
import ads.PlaybackRateMenu;
import ads.QualityMenuPresenter;

import app.config.MediaItemConfig;
import app.config.UiConfig;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import player.PlayerComponent;
import player.PlayerState;

import playback.CastRouteTracker;

import session.AdPod;

import state.CastState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The settings submenus, the cast menu and the ad overlays as a player from createPlayer builds
 * and attaches them, driven by the page stand-in's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MenusOverlaysTest extends ControlsFixture {

    /**
     * Three levels with Auto first; currentQuality 0 preselects Auto, and the quality test picks
     * the entry at position 1, whose id is also 1.
     */
    private static final String LEVELS = "{\"levels\":[{\"id\":0,\"label\":\"Auto\",\"trackIndex\":0},{\"id\":1,\"label\":\"HD 720p\",\"trackIndex\":1},{\"id\":2,\"label\":\"360p\",\"trackIndex\":2}],\"currentQuality\":0}";

    @Override
    protected MediaItemConfig.Builder config() {
        // Every test here gets an ad pod and enabled playback rates; the ad pod and rate menu
        // tests depend on both.
        return super.config().adPod(new AdPod(true)).uiConfig(new UiConfig.Builder().playbackRatesEnabled(true).build());
    }

    @Test
    public void qualityMenu_listsLevelsAppliesAChoiceAndKeepsItAcrossItems() {
        QualityMenuPresenter quality = presenter(PlayerComponent.SETTINGS_QUALITY_SUBMENU);
        // Hidden until the page reports levels.
        assertFalse(quality.getVisibility().getValue());
        pageSends("QualityEventHandler", "levels", LEVELS);
        assertTrue(quality.getVisibility().getValue());
        // All three entries are listed, Auto included.
        assertEquals(3, quality.getItems().getValue().size());

        quality.selectQuality(quality.getItems().getValue().get(1));
        idle();
        // The script carries the chosen entry's position; the second item's list, where positions
        // and ids differ, shows it is the position and not the id.
        assertEquals("playerInstance.setCurrentQuality(1);", lastScript());
        assertEquals("HD 720p", quality.getSelected().getValue().getLabel());

        // In auto mode the label joins Auto with the level the page reports, giving "Auto - HD
        // 720p".
        pageSends("QualityEventHandler", "visualQuality", "{\"mode\":\"auto\",\"reason\":\"auto\",\"level\":{\"id\":1,\"label\":\"HD 720p\",\"trackIndex\":1}}");
        assertEquals("Auto - HD 720p", quality.getQualityLabel().getValue());

        // Moving to another item hides the menu until that item's levels arrive.
        player.setPlaylistIndex(1);
        idle();
        assertFalse(quality.getVisibility().getValue());
        // The new list has ids 5 and 6 and different labels, yet the presenter selects 720p by
        // itself and sends its position 2, so the earlier choice carries over without a new pick.
        pageSends("QualityEventHandler", "levels", "{\"levels\":[{\"id\":0,\"label\":\"Auto\",\"trackIndex\":0},{\"id\":5,\"label\":\"360p\",\"trackIndex\":1},{\"id\":6,\"label\":\"720p\",\"trackIndex\":2}],\"currentQuality\":0}");
        assertEquals("720p", quality.getSelected().getValue().getLabel());
        assertEquals("playerInstance.setCurrentQuality(2);", lastScript());
    }

    @Test
    public void qualityMenu_withOneLevelIsNotOffered() {
        QualityMenuPresenter quality = presenter(PlayerComponent.SETTINGS_QUALITY_SUBMENU);
        // A single Auto level leaves nothing to choose, so the menu stays hidden.
        pageSends("QualityEventHandler", "levels", "{\"levels\":[{\"id\":0,\"label\":\"Auto\",\"trackIndex\":0}],\"currentQuality\":0}");
        assertFalse(quality.getVisibility().getValue());
    }

    @Test
    public void captionsMenu_listsCaptionTracksAndSendsTheChoiceToThePage() {
        CaptionsMenuPresenter captions = presenter(PlayerComponent.SETTINGS_CAPTIONS_SUBMENU);
        // The thumbnails track is left out, leaving Off and English; track 0 preselects Off.
        pageSends("CaptionsEventHandler", "captionsList", "{\"tracks\":[{\"file\":\"o.vtt\",\"label\":\"Off\",\"kind\":\"captions\"},{\"file\":\"e.vtt\",\"label\":\"English\",\"kind\":\"captions\"},{\"file\":\"t.vtt\",\"kind\":\"thumbnails\"}],\"track\":0}");
        assertEquals(2, captions.getItems().getValue().size());
        assertTrue(captions.getVisibility().getValue());
        assertEquals("Off", captions.getSelected().getValue().getLabel());

        captions.selectCaption(captions.getItems().getValue().get(1));
        idle();
        // The script carries position 1, the English entry.
        assertEquals("playerInstance.setCurrentCaptions(1);", lastScript());
        assertEquals("English", captions.getSelected().getValue().getLabel());

        // A new item clears the caption list to null and hides the menu.
        player.setPlaylistIndex(1);
        idle();
        assertNull(captions.getItems().getValue());
        assertFalse(captions.getVisibility().getValue());
    }

    @Test
    public void audioTrackMenu_offersTracksAndSendsTheChoiceToThePage() {
        AudioTrackMenu audio = presenter(PlayerComponent.SETTINGS_AUDIOTRACKS_SUBMENU);
        pageSends("AudioEventHandler", "audioTracks", "{\"tracks\":[{\"name\":\"en\"},{\"name\":\"fr\"}],\"currentTrack\":0}");
        assertTrue(audio.getVisibility().getValue());

        // The choice sends position 1 and becomes the selected item.
        audio.selectTrack(audio.getItems().getValue().get(1));
        idle();
        assertEquals("playerInstance.setCurrentAudioTrack(1);", lastScript());
        assertEquals(audio.getItems().getValue().get(1), audio.getSelected().getValue());

        // currentTrack 5 matches neither of the two tracks, so the selection clears to null and
        // the menu hides.
        pageSends("AudioEventHandler", "audioTrackChanged", "{\"currentTrack\":5}");
        assertNull(audio.getSelected().getValue());
        assertFalse(audio.getVisibility().getValue());
    }

    @Test
    public void playbackRateMenu_listsTheConfigsRatesAppliesOneAndHidesForLive() throws Exception {
        PlaybackRateMenu rates = presenter(PlayerComponent.SETTINGS_PLAYBACK_SUBMENU);
        // With rates enabled in config(), the menu offers these five strings, preselects 1.0 and
        // is visible from the start.
        assertEquals(Arrays.asList("0.5", "1.0", "1.25", "1.5", "2.0"), rates.getItems().getValue());
        assertEquals("1.0", rates.getSelected().getValue());
        assertTrue(rates.getVisibility().getValue());

        rates.selectRate("1.5");
        idle();
        assertEquals("playerInstance.setPlaybackRate(1.5);", lastScript());
        // The choice also lands in the web player state's playbackRate, compared with zero
        // tolerance.
        assertEquals(1.5, model.webPlayer.state.playbackRate, 0);

        // After an item with mediaDuration -1 plays for a second, the rate menu hides.
        page.mediaDuration = -1;
        player.play();
        idle();
        page.playFor(1);
        idle();
        assertFalse(rates.getVisibility().getValue());
    }

    @Test
    public void playbackRateMenu_staysHiddenFromOneLiveItemToTheNext() throws Exception {
        PlaybackRateMenu rates = presenter(PlayerComponent.SETTINGS_PLAYBACK_SUBMENU);
        page.mediaDuration = -1;
        player.play();
        idle();
        page.playFor(1);
        idle();
        // The menu stays hidden when the next item has the same duration and plays too.
        player.setPlaylistIndex(1);
        idle();
        page.playFor(1);
        idle();
        assertFalse(rates.getVisibility().getValue());
    }

    @Test
    public void menus_followTheControlsShowAndHideUnlessSuppressed() {
        // config() set an ad pod, so hasAdPod is true and the control starts visible.
        AdPodMenu adPod = presenter(PlayerComponent.ADS_CONTROL);
        assertTrue(adPod.hasAdPod.getValue());
        assertTrue(adPod.getVisibilityState().getValue());

        adPod.hide();
        assertFalse(adPod.getVisibilityState().getValue());
        adPod.show();
        assertTrue(adPod.getVisibilityState().getValue());

        // While suppressed, show() leaves it hidden; suppression is lifted before the ad break
        // checks below.
        adPod.setSuppressed(true);
        adPod.show();
        assertFalse(adPod.getVisibilityState().getValue());
        adPod.setSuppressed(false);

        // A VAST break hides the ad pod control and its end shows it again.
        pageSends("AdvertisingEventHandler", "adBreakStart", "{\"client\":\"vast\"}");
        assertFalse(adPod.getVisibilityState().getValue());
        pageSends("AdvertisingEventHandler", "adBreakEnd", "{\"client\":\"vast\"}");
        assertTrue(adPod.getVisibilityState().getValue());
    }

    @Test
    public void adBreakOverlay_followsTheBreakAndSendsDisplayClicks() {
        AdBreakPresenter overlay = presenter(PlayerComponent.OVERLAY);
        // During a break the overlay reports the break but is not visible and has no playlist
        // item.
        pageSends("AdvertisingEventHandler", "adBreakStart", "{\"client\":\"vast\"}");
        assertTrue(overlay.getAdBreakState().getValue());
        assertFalse(overlay.getVisibleState().getValue());
        assertFalse(overlay.playlistItemState.getValue());

        // A display click is sent to the page as a trigger script with an empty object.
        overlay.triggerDisplayClick();
        idle();
        assertEquals("playerInstance.trigger('displayClick', {});", lastScript());

        pageSends("AdvertisingEventHandler", "adBreakEnd", "{\"client\":\"vast\"}");
        assertFalse(overlay.getAdBreakState().getValue());
        assertTrue(overlay.getVisibleState().getValue());
        // beforePlay alone leaves playlistItemState false; it turns true only after the player
        // actually plays.
        pageSends("AdvertisingEventHandler", "beforePlay", "{}");
        assertFalse(overlay.playlistItemState.getValue());
        player.play();
        idle();
        assertTrue(overlay.playlistItemState.getValue());
    }

    @Test
    public void castMenu_withoutARouterStaysHidden() {
        CastPresenter cast = presenter(PlayerComponent.CASTING_MENU);
        // Asking to show this menu leaves it hidden and its route list null.
        cast.updateVisibility(true);
        assertFalse(cast.getVisibilityState().getValue());
        assertNull(cast.getRoutes().getValue());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void castMenu_listsCastRoutesSelectsOneAndPausesWhileOpen() {
        MediaRouter router = mock(MediaRouter.class);
        SessionManager sessions = mock(SessionManager.class);
        CastSession session = mock(CastSession.class);
        CastDevice device = mock(CastDevice.class);
        // The device's friendly name is what the presenter later reports as the device name once
        // connected.
        when(session.getCastDevice()).thenReturn(device);
        when(device.getFriendlyName()).thenReturn("Living room");
        // Held by the test as well, so it can read wasPlaying after a route is chosen.
        CastRouteTracker tracker = new CastRouteTracker();
        CastPresenter cast = new CastPresenter(model.primary.controls, model.playerController, model.webPlayer.state, new ArrayList<>(Collections.singletonList(presenter(PlayerComponent.CONTROLBAR))),
                model.visibilityController, router, sessions, model.primary.playback, tracker);
        // The presenter registers its session listener while being built; capturing it lets the
        // test fire session events itself.
        ArgumentCaptor<SessionManagerListener<CastSession>> listener = ArgumentCaptor.forClass(SessionManagerListener.class);
        verify(sessions).addSessionManagerListener(listener.capture(), eq(CastSession.class));
        cast.onAttach(model.webPlayer.state.config);

        player.play();
        idle();
        assertTrue(cast.isCastAvailable().getValue());
        // Opening the menu while playing pauses the player, marks the pointer as over the controls
        // and starts an active route scan, whose callback is captured next.
        cast.updateVisibility(true);
        idle();
        assertEquals(PlayerState.PAUSED, player.getState());
        assertTrue(model.visibilityController.pointerOver);
        ArgumentCaptor<MediaRouter.Callback> callback = ArgumentCaptor.forClass(MediaRouter.Callback.class);
        verify(router).addCallback(any(), callback.capture(), eq(MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN));

        MediaRouter.RouteInfo castRoute = mock(MediaRouter.RouteInfo.class);
        MediaRouter.RouteInfo speaker = mock(MediaRouter.RouteInfo.class);
        Bundle extras = new Bundle();
        // Only a route whose extras hold a CastDevice under this key is listed; the speaker's
        // empty Bundle keeps it out.
        extras.putParcelable("com.google.android.gms.cast.EXTRA_CAST_DEVICE", device);
        when(castRoute.getExtras()).thenReturn(extras);
        when(speaker.getExtras()).thenReturn(new Bundle());
        when(router.getRoutes()).thenReturn(Arrays.asList(castRoute, speaker));
        // A route being added makes the presenter re-read router.getRoutes() and keep only the
        // cast route.
        callback.getValue().onRouteAdded(router, castRoute);
        assertEquals(Collections.singletonList(castRoute), cast.getRoutes().getValue());

        // Selecting a route selects it on the router, records that playback was on, resumes
        // playing and removes the scan callback.
        cast.selectRoute(castRoute);
        idle();
        verify(router).selectRoute(castRoute);
        assertTrue(tracker.wasPlaying);
        assertEquals(PlayerState.PLAYING, player.getState());
        verify(router, atLeastOnce()).removeCallback(callback.getValue());

        // Starting and then started sessions move the state to CONNECTING and then CONNECTED with
        // the device's name.
        listener.getValue().onSessionStarting(session);
        assertEquals(CastState.CONNECTING, cast.getConnectionState().getValue());
        listener.getValue().onSessionStarted(session, "s1");
        assertEquals(CastState.CONNECTED, cast.getConnectionState().getValue());
        assertEquals("Living room", cast.getDeviceName().getValue());

        // Once connected, opening the menu no longer pauses playback.
        cast.updateVisibility(true);
        idle();
        assertEquals(PlayerState.PLAYING, player.getState());
        // Disconnecting unselects the route with the disconnected reason and resets both the state
        // and the device name.
        cast.disconnect();
        verify(router).unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
        assertEquals(CastState.DISCONNECTED, cast.getConnectionState().getValue());
        assertNull(cast.getDeviceName().getValue());

        // A failed start with error code 7 leaves the state DISCONNECTED.
        listener.getValue().onSessionStartFailed(session, 7);
        assertEquals(CastState.DISCONNECTED, cast.getConnectionState().getValue());
    }
}
