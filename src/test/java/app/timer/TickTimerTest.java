/*
 * Drives the timer with a hand-written PlaybackState whose millisecond position the test can
 * change between ticks. Each update is recorded as a (time, duration) pair in seconds. The looper
 * is advanced by hand, so the test sets exactly which ticks run, and a long idle after cancel
 * shows that no more come.
 */
package app.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import engine.PlaybackState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every 100 ms the timer reports the playback position and duration in seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class TickTimerTest {

    @Test
    public void reportsPositionAndDurationInSecondsEveryTenthOfASecond() {
        // Held in an array so the anonymous state reads the value the test changes later.
        long[] position = {2500};
        PlaybackState state = new PlaybackState() {
            @Override
            public long getPosition() {
                return position[0];
            }

            @Override
            public long getDuration() {
                return 60000;
            }
        };
        List<double[]> updates = new ArrayList<>();
        TickTimer timer = new TickTimer(state, (time, duration) -> updates.add(new double[]{time, duration}));
        timer.start();
        // The first update arrives without waiting: 2500 ms is reported as 2.5 s and 60000 ms as
        // 60 s.
        shadowOf(Looper.getMainLooper()).idle();
        position[0] = 2600;
        // 100 ms later the second tick reads the new 2600 ms as 2.6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        timer.cancel();
        // A full second after cancel brings no further update, which leaves exactly two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(2, updates.size());
        assertEquals(2.5, updates.get(0)[0], 0);
        assertEquals(60.0, updates.get(0)[1], 0);
        // A tolerance allows for rounding when milliseconds are turned into seconds.
        assertEquals(2.6, updates.get(1)[0], 1e-9);
    }
}
