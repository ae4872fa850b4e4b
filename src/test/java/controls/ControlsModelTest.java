/*
 * Checks the controls' presenters against the player and the page: page events sent through the
 * fixture's JavaScript interfaces, and player calls, both change the presenters' live data, and
 * presenter calls send scripts to the page. Each step idles the main looper before the checks. The
 * tests cover the shared controls flag, the control bar, centre controls, the error overlay, the
 * playlist panel, the settings menu with its pause-while-open rule, auto-hide timing, the views
 * bound to presenters, and release when the host is destroyed.
 */
package controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import ads.AutoHidePresenter;
import ads.BasePresenter;
import ads.ErrorPresenter;
import ads.PlayerControlsPresenter;
import ads.PlayerPresenter;
import ads.PlayerViewModel;
import ads.PlaylistPresenter;
import ads.QualityMenuPresenter;

import app.model.Cue;
import app.webplayer.WebResultHandler;

import config.StreamType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import player.PlayerComponent;
import player.PlayerState;

import java.time.Duration;

/**
 * The controls' presenters as a player from createPlayer builds and attaches them, driven by the
 * page stand-in's events and read through ControlsModel.componentPresenters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ControlsModelTest extends ControlsFixture {

    @Test
    public void controlsEvent_reachesEveryPresentersVisibleFlag() {
        // A controls event with false clears visible on every presenter and the model's own
        // controls flag.
        pageSends("ControlsEventHandler", "controls", "{\"controls\":false}");
        for (BasePresenter presenter : model.componentPresenters.values()) {
            assertFalse(presenter.visible.getValue());
        }
        assertFalse(model.getControlsVisible().getValue());

        pageSends("ControlsEventHandler", "controls", "{\"controls\":true}");
        for (BasePresenter presenter : model.componentPresenters.values()) {
            assertTrue(presenter.visible.getValue());
        }
    }

    @Test
    public void controlbar_followsTimeCuesSeekCaptionsRateAndStops() throws Exception {
        PlayerViewModel controlbar = presenter(PlayerComponent.CONTROLBAR);
        player.play();
        idle();
        page.playFor(3);
        idle();
        // Three seconds played give position 3, and the duration is the page's 20.
        assertEquals(3, controlbar.getPlaybackPositionLiveData().getValue(), 0);
        assertEquals(20, controlbar.getDurationLiveData().getValue(), 0);
        assertEquals(StreamType.VOD, controlbar.getStreamTypeLiveData().getValue());
        assertTrue(controlbar.getMultipleTracksLiveData().getValue());

        ((WebResultHandler) shadowOf(page).getJavascriptInterface("WebResultHandler")).getCues("[{\"id\":\"25%\",\"title\":\"Intro\",\"description\":\"rain\",\"url\":\"https://m.test/s.jpg\"}]");
        // The cue's id is given as a percentage of the duration.
        idle();
        Cue cue = controlbar.getCuesLiveData().getValue().get(0);
        // The percentage becomes seconds of the 20-second item: 25% of 20 is 5.0.
        assertEquals("5.0", cue.getId());
        assertEquals("Intro", cue.getTitle());
        assertEquals("rain", cue.getDescription());
        assertEquals("https://m.test/s.jpg", cue.getUrl());

        // Seeking through the control bar moves the position to 12 and does not mark casting.
        controlbar.seekToPosition(12);
        idle();
        assertEquals(12, controlbar.getPlaybackPositionLiveData().getValue(), 0);
        assertFalse(controlbar.getCastingLiveData().getValue());

        controlbar.setControlbarVisibility(true);
        idle();
        // Showing the control bar is sent to the page as a controlbarVisibility trigger.
        assertEquals("playerInstance.trigger('controlbarVisibility', {\"visible\":true});", lastScript());

        // Two caption tracks make captions available; track 0 is Off.
        pageSends("CaptionsEventHandler", "captionsList", "{\"tracks\":[{\"file\":\"o.vtt\",\"label\":\"Off\",\"kind\":\"captions\"},{\"file\":\"e.vtt\",\"label\":\"English\",\"kind\":\"captions\"}],\"track\":0}");
        assertTrue(controlbar.getCaptionsAvailableLiveData().getValue());
        // Choosing track 1, English, makes captions active.
        player.setCurrentCaptionTrack(1);
        idle();
        assertTrue(controlbar.getCaptionsActiveLiveData().getValue());

        player.setPlaybackRate(1.5);
        idle();
        // The rate of 1.5 appears in the control bar's start-time data.
        assertEquals(1.5, controlbar.getStartTimeLiveData().getValue(), 0);

        controlbar.stopAndExit();
        idle();
        // Stopping through the control bar leaves the player IDLE.
        assertEquals(PlayerState.IDLE, player.getState());
    }

    @Test
    public void controlbar_showsMuteNotAutoplayAndASeekIsNotCasting() {
        PlayerViewModel controlbar = presenter(PlayerComponent.CONTROLBAR);
        player.setMuted(true);
        idle();
        assertTrue(controlbar.getMutedLiveData().getValue());
        // A seek event from the page does not mark casting.
        pageSends("SeekEventHandler", "seek", "{\"position\":1,\"offset\":5}");
        assertFalse(controlbar.getCastingLiveData().getValue());
    }

    @Test
    public void controlbar_detachedNoLongerFollowsTheControlsFlag() {
        PlayerViewModel controlbar = presenter(PlayerComponent.CONTROLBAR);
        pageSends("ControlsEventHandler", "controls", "{\"controls\":false}");
        // After onDetach, the control bar keeps the false value from before and ignores the later
        // true.
        controlbar.onDetach();
        pageSends("ControlsEventHandler", "controls", "{\"controls\":true}");
        assertFalse(controlbar.getControlsVisibleLiveData().getValue());
    }

    @Test
    public void centerControls_showPlayPauseBufferingAndTheItemsTitle() {
        PlayerPresenter center = presenter(PlayerComponent.CENTER_CONTROLS);
        // Before play, the title is the first item's, and the count is the two items of the
        // config.
        assertEquals("First", center.title.getValue());
        assertEquals(2, center.playlistCount);

        player.play();
        idle();
        assertTrue(center.showPauseButton.getValue());
        assertFalse(center.showPlayButton.getValue());
        assertTrue(center.showPlaylistControls.getValue());
        // At index 0 there is only a next item.
        assertFalse(center.hasPreviousItem.getValue());
        assertTrue(center.hasNextItem.getValue());

        player.pause();
        idle();
        assertTrue(center.showPlayButton.getValue());
        assertTrue(center.getVisibilityState().getValue());

        // A buffer event from the paused state shows Replay instead of Play.
        pageSends("PlaybackEventHandler", "buffer", "{\"oldstate\":\"paused\",\"newstate\":\"buffering\",\"reason\":\"loading\"}");
        assertTrue(center.showReplayButton.getValue());
        assertFalse(center.showPlayButton.getValue());

        // Moving to index 1 gives the second title and position 1; once playing, only a previous
        // item remains.
        player.setPlaylistIndex(1);
        idle();
        assertEquals("Second", center.title.getValue());
        assertEquals(1, center.playlistPosition);
        player.play();
        idle();
        assertTrue(center.hasPreviousItem.getValue());
        assertFalse(center.hasNextItem.getValue());

        // Retry sends play with reason interaction; the check looks through every script sent, not
        // only the last.
        center.onRetry();
        idle();
        assertTrue(page.scripts.contains("playerInstance.play({'reason':'interaction'});"));
    }

    @Test
    public void errorOverlay_showsErrorAndSetupErrorAndClearsOnANewItem() {
        ErrorPresenter error = presenter(PlayerComponent.ERROR);
        // With no error yet, the message is empty.
        assertEquals("", error.getErrorMessage().getValue());

        pageSends("PlaybackEventHandler", "error", "{\"message\":\"Cannot play\",\"code\":232011}");
        assertEquals("Cannot play", error.getErrorMessage().getValue());
        assertEquals(232011, (int) error.getErrorCode().getValue());
        assertTrue(error.getVisibilityState().getValue());

        player.setPlaylistIndex(1);
        idle();
        assertEquals("", error.getErrorMessage().getValue());
        // A new item resets the message to empty, the code to -1, and hides the overlay.
        assertEquals(-1, (int) error.getErrorCode().getValue());
        assertFalse(error.getVisibilityState().getValue());

        // A setup error shows the overlay again with its message.
        pageSends("GeneralEventHandler", "setupError", "{\"message\":\"No license\",\"code\":100012}");
        assertEquals("No license", error.getErrorMessage().getValue());
        assertTrue(error.getVisibilityState().getValue());
    }

    @Test
    public void playlistPanel_listsOpensPlaysTheTappedItemAndFollowsFullscreen() {
        PlaylistPresenter playlist = presenter(PlayerComponent.PLAYLIST);
        assertEquals(2, playlist.getPlaylistItems().getValue().size());

        playlist.onOpen();
        assertTrue(playlist.getVisibilityState().getValue());
        // Tapping the second item sends playlistItem(1) and moves the player to index 1.
        playlist.onItemClick(playlist.getPlaylistItems().getValue().get(1));
        idle();
        assertEquals("playerInstance.playlistItem(1);", lastScript());
        assertEquals(1, player.getPlaylistIndex());
        playlist.onClose();
        assertFalse(playlist.getVisibilityState().getValue());
        // Closing the panel clears both the visibility state and visibilityOutput.
        assertFalse(playlist.visibilityOutput.getValue());

        // A fullscreen event from the page reaches the panel's fullscreen flag.
        pageSends("ResizeEventHandler", "fullscreen", "{\"fullscreen\":true}");
        assertTrue(playlist.isFullscreen().getValue());
    }

    @Test
    public void settingsMenu_offersSubmenusPausesWhileOpenSuppressesAndClosesOnAChoice() {
        PlayerControlsPresenter menu = presenter(PlayerComponent.SETTINGS_MENU);
        PlayerViewModel controlbar = presenter(PlayerComponent.CONTROLBAR);
        assertFalse(menu.getControlsVisible().getValue());
        // With two quality levels the menu becomes available and offers the quality submenu; there
        // are no audio tracks, so that submenu stays hidden.
        pageSends("QualityEventHandler", "levels", "{\"levels\":[{\"id\":0,\"label\":\"Auto\",\"trackIndex\":0},{\"id\":1,\"label\":\"720p\",\"trackIndex\":1}],\"currentQuality\":0}");
        assertTrue(menu.getControlsVisible().getValue());
        assertTrue(menu.getMenuVisibility().getValue().get(PlayerComponent.SETTINGS_QUALITY_SUBMENU));
        assertFalse(menu.getMenuVisibility().getValue().get(PlayerComponent.SETTINGS_AUDIOTRACKS_SUBMENU));

        player.play();
        idle();
        player.pause();
        idle();
        player.play();
        idle();
        // Opening the menu while playing pauses the player, hides the control bar and holds the
        // pointer.
        menu.updateVisibility(true);
        idle();
        assertEquals(PlayerState.PAUSED, player.getState());
        assertFalse(controlbar.getVisibilityState().getValue());
        assertTrue(model.visibilityController.pointerOver);

        QualityMenuPresenter quality = presenter(PlayerComponent.SETTINGS_QUALITY_SUBMENU);
        // Choosing 720p records the quality, closes the menu, resumes play and releases the
        // pointer.
        quality.selectQuality(quality.getItems().getValue().get(1));
        idle();
        assertEquals("720p", menu.getSelectedQuality().getValue().getLabel());
        assertFalse(menu.getVisibilityState().getValue());
        assertEquals(PlayerState.PLAYING, player.getState());
        assertFalse(model.visibilityController.pointerOver);
    }

    @Test
    public void settingsMenu_inFullscreenNeitherPausesNorCloses() {
        PlayerControlsPresenter menu = presenter(PlayerComponent.SETTINGS_MENU);
        // Fullscreen is set on the player and reported by the page; opening the menu then leaves
        // playback running.
        player.setFullscreen(true);
        idle();
        pageSends("ResizeEventHandler", "fullscreen", "{\"fullscreen\":true}");
        player.play();
        idle();
        menu.updateVisibility(true);
        idle();
        assertEquals(PlayerState.PLAYING, player.getState());

        // A new item closes the menu.
        player.setPlaylistIndex(1);
        idle();
        assertFalse(menu.getVisibilityState().getValue());
    }

    @Test
    public void autoHide_releasesThePointerHoldAfterASecond() {
        AutoHidePresenter autoHide = presenter(PlayerComponent.SIDE_SEEK);
        // Holding the pointer leaves hiddenState unset at first.
        model.visibilityController.setPointerOver(true);
        assertNull(autoHide.hiddenState.getValue());

        // After 1000 ms the auto-hide presenter hides itself and releases the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(autoHide.hiddenState.getValue());
        assertFalse(model.visibilityController.pointerOver);
    }

    @Test
    public void componentViews_shownFromTheUiConfigFollowTheirPresenters() {
        // The views follow their presenters only with the host RESUMED and controls enabled; the
        // error view stays INVISIBLE until an error arrives.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        player.setControlsEnabled(true, false);
        View errorView = view.getControlsContainer().getErrorView();
        assertEquals(View.INVISIBLE, errorView.getVisibility());

        pageSends("PlaybackEventHandler", "error", "{\"message\":\"Cannot play\",\"code\":1}");
        assertEquals(View.VISIBLE, errorView.getVisibility());

        // Disabling controls hides the whole container as GONE.
        player.setControlsEnabled(false, false);
        assertEquals(View.GONE, view.getControlsContainer().getVisibility());
    }

    @Test
    public void hostDestroyed_detachesAndReleasesThePresenters() {
        ErrorPresenter error = presenter(PlayerComponent.ERROR);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // Going from RESUMED to DESTROYED detaches the presenters, so the later error and cast
        // events leave their values unchanged.
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        pageSends("PlaybackEventHandler", "error", "{\"message\":\"Cannot play\",\"code\":1}");
        assertEquals("", error.getErrorMessage().getValue());
        pageSends("CastEventHandler", "cast", "{\"available\":true}");
        assertFalse(((PlayerPresenter) presenter(PlayerComponent.CENTER_CONTROLS)).showReplayButton.getValue());
    }
}
