/*
 * Builds the scheduler from real event dispatchers that share one main-looper handler. It is then
 * driven only by posting seek, play and playlist-item events and draining the looper after each.
 * Results are read from two places: the AdSlotEvents the one listener records, and each slot's
 * prepare count, which goes up once per firing. The same two slots are reused across every step of
 * a test, so counts accumulate.
 */
package app.playback.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.event.AdSlotEvent;
import app.event.IndexedTrackEvent;
import app.event.SeekRangeEvent;
import app.event.TimelineEvent;
import app.events2.AdEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.playback.listeners.CuePointListener;

import cue.CuePoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import player.Player;
import player.PlaylistReason;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.model.PlaylistItem;

import pluginhost.PluginHost;

/**
 * Cue points on the event channels PlayerFactory gives the scheduler: a seek into a cue point's
 * range queues it, and the next play fires it once, to every cue point listener, with the player
 * from onReady.
 */
@RunWith(RobolectricTestRunner.class)
public class CuePointSchedulerTest {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(handler);
    private final AdEventDispatcher ad = new AdEventDispatcher(handler);
    /**
     * The time and playback dispatchers are given the playlist and ad dispatchers, so those two
     * must be built first and share the same handler.
     */
    private final TimeEventDispatcher seek = new TimeEventDispatcher(handler, playlist, ad);
    private final PlaybackEventDispatcher playback = new PlaybackEventDispatcher(handler, playlist, ad);
    private final CuePointScheduler scheduler = new CuePointScheduler(seek, playback, playlist, new PluginHost(new ArrayList<>(), handler, null));
    /**
     * A proxy that answers every Player call with null. The test only compares this instance by
     * identity with the one on a fired event.
     */
    private final Player player = (Player) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {Player.class}, (proxy, method, args) -> null);
    private final List<AdSlotEvent> fired = new ArrayList<>();
    /**
     * The midroll spans 10 to 15. The postroll is the single point 60, beyond every seek these
     * tests make, so its count must stay 0.
     */
    private final Slot midroll = new Slot(10, 15);
    private final Slot postroll = new Slot(60, 60);

    /** An app's cue point: counts how often it was prepared for firing. */
    private static final class Slot extends CuePoint {
        final double start;
        final double end;
        int prepared;

        Slot(double start, double end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void prepare() {
            prepared++;
        }

        @Override
        public double getStartTime() {
            return start;
        }

        @Override
        public double getEndTime() {
            return end;
        }
    }

    private void seekTo(double position) {
        // Posts a seek from 0 to the target. Delivery goes through the main-looper handler, so the
        // looper is drained before anything is checked.
        seek.post(SeekEvent.SEEK, new SeekRangeEvent(player, 0, position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play() {
        playback.post(PlaybackEvent.PLAY, new TimelineEvent(player, null, PlaylistReason.EXTERNAL));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        // onReady runs first so fired events carry this player. The listener is added before the
        // cue points are set.
        scheduler.onReady(player);
        CuePointListener listener = fired::add;
        scheduler.cuePointListeners.add(listener);
        scheduler.setCuePoints(Arrays.asList(midroll, postroll));
    }

    @Test
    public void cuePointInTheSeekRangeFiresAtTheNextPlay() {
        start();
        // 15 is exactly the midroll's end, so a seek landing on it still counts as inside the
        // range.
        seekTo(15);
        assertEquals("queued, not fired", 0, fired.size());
        play();
        assertEquals(1, fired.size());
        assertSame(player, fired.get(0).getSession());
        assertEquals(1, midroll.prepared);
        assertEquals("outside the range", 0, postroll.prepared);
    }

    @Test
    public void firedOnceUntilTheNextSeekAndDroppedByANewItem() {
        start();
        seekTo(10);
        play();
        // The second play finds nothing queued: once fired, the midroll is not fired again until
        // another seek queues it.
        play();
        assertEquals("a second play does not fire it again", 1, midroll.prepared);
        // 15.01 lies just past the end at 15, so this seek does not queue the midroll.
        seekTo(15.01);
        play();
        assertEquals("a seek past the range unqueues it", 1, midroll.prepared);
        // 12 falls inside 10 to 15 again, so the next play fires it a second time and the count
        // goes from 1 to 2.
        seekTo(12);
        play();
        assertEquals("a seek into it again re-arms it", 2, midroll.prepared);

        // The seek queues the midroll, but a new playlist item arrives before play. Its cue points
        // replace the queued ones, so play fires nothing and the count stays at 2.
        seekTo(12);
        playlist.post(PlaylistEvent.PLAYLIST_ITEM, new IndexedTrackEvent(player, 1, new PlaylistItem("b", "B", "b.mp4", false, false)));
        shadowOf(Looper.getMainLooper()).idle();
        play();
        assertEquals("the new item's cue points, none, replace them", 2, midroll.prepared);
    }
}
