/*
 * Checks that LifecycleReporter puts the reason number into a ping URL and adds the request to the
 * shared Volley queue, and that destroying the host activity stops that queue. The queue is a
 * Mockito spy that is never started, and its network throws if reached, so the request can only
 * sit in the queue. The static LifecycleHook.requestQueue is set before the reporter is built and
 * cleared at the end.
 */
package app.ads2;

import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import androidx.activity.ComponentActivity;

import app.player.LifecycleHook;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LifecycleReporterTest {

    @Test
    public void sendWithReason_queuesThePingWithTheReasonAndTheHostsDestroyStopsTheQueue() {
        // The shared queue, never started: the request is queued and no network is reached.
        RequestQueue queue = spy(new RequestQueue(new NoCache(), request -> {
            // Any attempt to dispatch the request would fail the test here.
            throw new AssertionError("network reached");
        }));
        LifecycleHook.requestQueue = queue;
        ActivityController<ComponentActivity> host = Robolectric.buildActivity(ComponentActivity.class).setup();
        LifecycleReporter reporter = new LifecycleReporter(host.get(), new LifecycleHook(), new LifecycleEventDispatcher(host.get().getLifecycle()));

        // The [REASON] placeholder is replaced by the number 3.
        reporter.sendWithReason("https://example.com/ping?reason=[REASON]", 3);
        verify(queue).add(argThat(request -> request.getUrl().equals("https://example.com/ping?reason=3")));
        // Checked before the lifecycle moves on, so the later stop must come from the destroy.
        verify(queue, never()).stop();
        // Drives the activity through pause and stop before destroy, in the order Android uses.
        host.pause().stop().destroy();
        verify(queue).stop();
        // Cleared so later tests do not see this queue.
        LifecycleHook.requestQueue = null;
    }
}
