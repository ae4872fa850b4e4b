/*
 * Drives the next-up presenter through players built per test: start() builds from a config,
 * fetches the NEXT_UP presenter and plays. The card tests advance the page's playback with
 * page.playFor and check when the card appears for negative, percent and positive nextUpOffset
 * values, and what hides it. The related overlay tests load a related feed and complete the
 * playlist, then check the oncomplete modes autoplay, none and show, idling the looper for seconds
 * to run the countdown. As createPlayer() is overridden empty, no player exists until a test
 * builds one, and some tests build a second player midway.
 */
package controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ads.NextUpPresenter;

import app.config.MediaItemConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import player.PlayerComponent;
import player.PlayerState;

import java.time.Duration;

/**
 * The next-up card during playback and the related overlay at the playlist's end, as a player
 * from createPlayer runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NextUpTest extends ControlsFixture {

    /**
     * Two related items, r1 then r2, sent by completeWithFeed so the overlay has items to offer.
     */
    private static final String FEED = "{\"method\":\"complete\",\"relatedFile\":\"f.json\",\"items\":[{\"mediaId\":\"r1\",\"title\":\"Related one\",\"file\":\"https://example.com/r1.mp4\"},{\"mediaId\":\"r2\",\"title\":\"Related two\",\"file\":\"https://example.com/r2.mp4\"}]}";
    private NextUpPresenter nextUp;

    /**
     * Left empty so each test builds its player with its own config through start() or
     * createPlayer(config).
     */
    @Override
    public void createPlayer() {
    }

    /**
     * Fetches the presenter from this build, then plays and idles so playback has started before a
     * test advances time.
     */
    private void start(MediaItemConfig.Builder config) throws Exception {
        createPlayer(config.build());
        nextUp = presenter(PlayerComponent.NEXT_UP);
        player.play();
        idle();
    }

    private boolean cardShown() {
        return nextUp.getVisibilityState().getValue();
    }

    @Test
    public void card_showsTheNextItemSecondsBeforeTheEndAndATapPlaysIt() throws Exception {
        // Hidden at 14 s and shown at 16 s with a countdown of 4, consistent with a 20 s item and
        // the card appearing 5 s before its end.
        start(config().nextUpOffset(-5, 0));
        assertEquals("Second", nextUp.getNextUpTitle().getValue());
        page.playFor(14);
        idle();
        assertFalse(cardShown());
        page.playFor(2);
        idle();
        assertTrue(cardShown());
        assertEquals(4, (int) nextUp.getCardCountdown().getValue());

        // A tap loads playlist item 1 through the page, hides the card and leaves no title.
        nextUp.playNextUp();
        idle();
        assertEquals("playerInstance.playlistItem(1);", lastScript());
        assertEquals(1, player.getPlaylistIndex());
        assertFalse(cardShown());
        assertEquals(null, nextUp.getNextUpTitle().getValue());
    }

    @Test
    public void card_fromAPercentOffsetAndFromTheStart() throws Exception {
        // At 50 percent the card is hidden at 9 s and shown at 10 s, half of the same 20 s item.
        start(config().nextUpOffset(0, 50));
        page.playFor(9);
        idle();
        assertFalse(cardShown());
        page.playFor(1);
        idle();
        assertTrue(cardShown());

        // A second player with a positive offset shows the card 4 s after the start.
        createPlayer(config().nextUpOffset(4, 0).build());
        nextUp = presenter(PlayerComponent.NEXT_UP);
        player.play();
        idle();
        page.playFor(4);
        idle();
        assertTrue(cardShown());
    }

    @Test
    public void card_hidesForAdsSeeksErrorsSuppressionAndDismissal() throws Exception {
        start(config().nextUpOffset(-5, 0));
        page.playFor(16);
        idle();
        assertTrue(cardShown());

        // An ad break hides the card and its end brings it back.
        pageSends("AdvertisingEventHandler", "adBreakStart", "{\"client\":\"vast\"}");
        assertFalse(cardShown());
        pageSends("AdvertisingEventHandler", "adBreakEnd", "{\"client\":\"vast\"}");
        assertTrue(cardShown());

        // A seek hides the card until playback goes on, here for half a second.
        pageSends("SeekEventHandler", "seek", "{\"position\":16,\"offset\":17}");
        assertFalse(cardShown());
        page.playFor(0.5);
        idle();
        assertTrue(cardShown());

        // Suppression hides the card and lifting it shows it again.
        nextUp.setSuppressed(true);
        assertFalse(cardShown());
        nextUp.setSuppressed(false);
        assertTrue(cardShown());

        // A playback error hides the card.
        pageSends("PlaybackEventHandler", "error", "{\"message\":\"Cannot play\",\"code\":1}");
        assertFalse(cardShown());

        // Once dismissed, the card stays hidden even as playback continues.
        nextUp.dismissNextUp();
        page.playFor(0.5);
        idle();
        assertFalse(cardShown());
    }

    @Test
    public void card_followsALoadedFeedShorterThanThePlaylist() throws Exception {
        start(config().nextUpOffset(-5, 0));
        // A one-item related feed becomes what the card announces; on item 1 the feed has nothing
        // further, so the title turns null.
        pageSends("RelatedEventHandler", "open", "{\"items\":[{\"mediaId\":\"r1\",\"title\":\"Related one\",\"file\":\"https://example.com/r1.mp4\"}]}");
        assertEquals("Related one", nextUp.getNextUpTitle().getValue());
        player.setPlaylistIndex(1);
        idle();
        assertEquals(null, nextUp.getNextUpTitle().getValue());
    }

    private MediaItemConfig.Builder related(String onComplete) throws Exception {
        // oncomplete chooses the end-of-playlist mode, and autoplaytimer 3 is the countdown that
        // later reads "Up next in 3".
        return config().relatedConfig(new JSONObject().put("oncomplete", onComplete).put("autoplaytimer", 3));
    }

    private boolean loaded(String mediaId) {
        // Matches a load script by its prefix up to the mediaId, so the rest of the script's JSON
        // is never compared.
        return page.scripts.stream().anyMatch(script -> script.startsWith("playerInstance.load({\"mediaId\":\"" + mediaId + "\""));
    }

    private void completeWithFeed() {
        // The feed goes first; the test without a feed shows that playlistComplete alone opens
        // nothing.
        pageSends("RelatedEventHandler", "open", FEED);
        pageSends("PlaylistEventHandler", "playlistComplete", "{}");
    }

    @Test
    public void relatedOverlay_autoplayCountsDownThenPlaysTheFirstRelatedItem() throws Exception {
        start(related("autoplay"));
        completeWithFeed();
        assertTrue(nextUp.getVisibleLive().getValue());
        assertTrue(nextUp.getCountdownVisibleLive().getValue());
        assertEquals("Up next in 3", nextUp.getTitleLive().getValue());
        // The player is paused while the countdown runs.
        assertEquals(PlayerState.PAUSED, player.getState());

        // After three seconds r1 is loaded, playback resumes and the overlay closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(loaded("r1"));
        assertEquals(PlayerState.PLAYING, player.getState());
        assertFalse(nextUp.getVisibleLive().getValue());
    }

    @Test
    public void relatedOverlay_noneAdvancesAtOnceAndShowWaitsForAChoice() throws Exception {
        // With none, completion opens no overlay and loads r1 at once.
        start(related("none"));
        completeWithFeed();
        assertFalse(nextUp.getVisibleLive().getValue());
        assertTrue(loaded("r1"));

        // With show, the overlay opens without a countdown and is still open after five seconds.
        createPlayer(related("show").build());
        nextUp = presenter(PlayerComponent.NEXT_UP);
        completeWithFeed();
        assertTrue(nextUp.getVisibleLive().getValue());
        assertFalse(nextUp.getCountdownVisibleLive().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(nextUp.getVisibleLive().getValue());

        // Position 1 is r2, which is loaded and closes the overlay.
        nextUp.playFromOverlay(1);
        idle();
        assertTrue(loaded("r2"));
        assertFalse(nextUp.getVisibleLive().getValue());
    }

    @Test
    public void relatedOverlay_closesOnPlayAndWithoutAFeedStaysShut() throws Exception {
        start(related("show"));
        pageSends("PlaylistEventHandler", "playlistComplete", "{}");
        assertFalse(nextUp.getVisibleLive().getValue());

        completeWithFeed();
        assertTrue(nextUp.getVisibleLive().getValue());
        // Playing again closes the overlay.
        player.play();
        idle();
        assertFalse(nextUp.getVisibleLive().getValue());
    }

    @Test
    public void relatedOverlay_countdownStopsOnPlayAndOnDetach() throws Exception {
        start(related("autoplay"));
        completeWithFeed();
        // Playing during the countdown hides it, and three seconds later r1 has not been loaded.
        player.play();
        idle();
        assertFalse(nextUp.getCountdownVisibleLive().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loaded("r1"));

        createPlayer(related("autoplay").build());
        nextUp = presenter(PlayerComponent.NEXT_UP);
        completeWithFeed();
        // Detaching the presenter also stops the countdown, so r1 is never loaded.
        nextUp.onDetach();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loaded("r1"));
    }
}
