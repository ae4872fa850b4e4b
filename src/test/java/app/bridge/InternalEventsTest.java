/*
 * Checks that SeekEventDispatcher delivers on the main looper, which in these tests runs posted
 * tasks only when idled. One test records whether a task is still pending when
 * PlaylistItemListener sends its script, showing that the playlist item transition is posted
 * before the playlistItem script is evaluated. The other shows that a posted seek range event
 * reaches its listener only after the looper is idled, as the same instance with its range intact.
 */
package app.bridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import app.event.Event;
import app.events2.SeekEventDispatcher;
import app.license.Requirement;
import app.webplayer.ScriptChannel;
import internal.InternalEvent;
import internal.SeekRangeEvent;
import internal.SeekRangeListener;
import timeline.TimeRange;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InternalEventsTest {
    /**
     * Posts through a Handler on the main looper, so deliveries wait until that looper is idled.
     */
    private final SeekEventDispatcher internal = new SeekEventDispatcher(new Handler(getMainLooper()));

    @Test
    public void playlistItemPostsTheTransitionBeforeItsScript() {
        List<String> scripts = new ArrayList<>();
        List<Boolean> transitionQueued = new ArrayList<>();
        // An empty listener for the transition type; the test checks only that a delivery is
        // queued, not what it does.
        internal.addListener(InternalEvent.PLAYLIST_ITEM_TRANSITION, new Event() { });
        ScriptChannel channel = new ScriptChannel() {
            @Override
            public void evaluate(String script, boolean async, boolean queueIfNotReady, Requirement... requirements) {
                // A looper that is not idle at this point has a pending task, meaning the
                // transition was posted before the script was evaluated.
                transitionQueued.add(!shadowOf(getMainLooper()).isIdle());
                scripts.add(script);
            }
        };

        // The index 3 must appear in the evaluated script.
        new PlaylistItemListener(channel, internal).onPlaylistItem(3);

        assertEquals(List.of("playerInstance.playlistItem(3);"), scripts);
        assertEquals(List.of(true), transitionQueued);
    }

    @Test
    public void seekRangeReachesItsListener() {
        List<SeekRangeEvent> received = new ArrayList<>();
        SeekRangeListener listener = received::add;
        internal.addListener(InternalEvent.SEEK_RANGE, listener);
        // The range is 0 to 90 with an offset of 90, which is checked after delivery.
        SeekRangeEvent event = new SeekRangeEvent(null, new TimeRange(0, 90, 90));

        internal.post(InternalEvent.SEEK_RANGE, event);
        // Not delivered yet, because posting only queues a task on the looper.
        assertFalse(received.contains(event));
        shadowOf(getMainLooper()).idle();

        assertEquals(1, received.size());
        assertSame(event, received.get(0));
        // The offset of 90 shows that the range arrives inside the event unchanged.
        assertEquals(90, received.get(0).segment.getOffset());
    }
}
