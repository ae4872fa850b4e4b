/*
 * Checks when the controller shows or hides its listeners, using real dispatchers that all post
 * through one main-looper Handler, so nothing reaches the controller until a test idles
 * Robolectric's paused main looper. Each test posts playback, ad or cast events, or calls the
 * controller's pointer, settings and visibility setters directly, then advances the looper clock
 * so the hide timer can fire. Two listeners are registered: the tests treat bar as content
 * controls, and adControls, being an AdViewModel, as ad controls, so each assertion shows which
 * kind a rule reaches. The lifecycle starts RESUMED and is destroyed only in the last test.
 */
package controls;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ads.AdClient;
import ads.AdViewModel;
import app.event.CueEvent;
import app.event.LiveEvent;
import app.event.RequestEvent;
import app.event.SourceEvent;
import app.event.TimelineEvent;
import app.events2.AdEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import player.events.AdEvent;
import player.events.CastEvent;
import player.events.PlaybackEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The show/hide rules of the controls, driven by events posted on the player's dispatchers.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsVisibilityControllerTest {
    /** A component's view side: "shown" or "hidden" after the last call, "" before any. */
    static class View implements ControlsVisibilityController.ControlsVisibilityListener {
        /**
         * Starts empty, so an assertion on "" proves the controller never called either method,
         * not merely that it left the controls shown.
         */
        String state = "";
        public void show() { state = "shown"; }
        public void hide() { state = "hidden"; }
    }

    /**
     * Implementing AdViewModel is what lets the controller tell this listener apart from bar; the
     * ad break and VAST tests depend on the two getting different calls.
     */
    static final class AdView extends View implements AdViewModel { }

    /**
     * Every dispatcher posts through this one Handler, so events queue on the main looper in
     * posting order and take effect only when a test idles it.
     */
    private final Handler handler = new Handler(getMainLooper());
    private final PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(handler);
    private final AdEventDispatcher ads = new AdEventDispatcher(handler);
    private final PlaybackEventDispatcher playback = new PlaybackEventDispatcher(handler, playlist, ads);
    private final CastEventDispatcher cast = new CastEventDispatcher(handler);
    private final View bar = new View();
    private final AdView adControls = new AdView();
    private LifecycleRegistry lifecycle;
    private ControlsVisibilityController controller;

    @Before
    public void setUp() {
        // The lambda reads the field when it is called, so the owner can be created before
        // lifecycle is assigned on the next line.
        LifecycleOwner owner = () -> lifecycle;
        lifecycle = new LifecycleRegistry(owner);
        // RESUMED before the controller is built; the destroy test later moves it to DESTROYED and
        // expects events to stop.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        controller = new ControlsVisibilityController(new LifecycleEventDispatcher(lifecycle), handler,
                playback, playlist, ads, cast, accessibility);
        // Listeners are added to the field after construction, so no call reaches them during
        // setup and every state begins as "".
        controller.listeners.add(bar);
        controller.listeners.add(adControls);
    }

    private void idle() {
        // Runs only tasks already due; delayed ones such as the hide timer stay queued until
        // after() moves the clock.
        shadowOf(getMainLooper()).idle();
    }

    private void play() {
        playback.post(PlaybackEvent.PLAY, new TimelineEvent(null, null, null));
        idle();
    }

    /**
     * Moves the looper clock by millis and runs whatever falls due, so calls add up: 1999 and then
     * 1 reach the 2000 ms mark exactly.
     */
    private void after(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void controlsHideTwoSecondsAfterPlayStarts() {
        // play() idles once, which delivers PLAY and starts the hide timer at clock zero.
        play();
        after(1999);
        assertEquals("", bar.state);
        // The last millisecond reaches the 2000 ms delay and both listeners are hidden together.
        after(1);
        assertEquals("hidden", bar.state);
        assertEquals("hidden", adControls.state);
    }

    @Test
    public void pausedControlsAreNotHidden() {
        play();
        // Posted without its own idle; after(3000) runs it first because it is already due, so it
        // cancels the hide before 2000 ms.
        playback.post(PlaybackEvent.PAUSE, new RequestEvent(null, null, null));
        after(3000);
        assertEquals("", bar.state);
    }

    @Test
    public void pauseShowsContentControlsOnlyWhileSettingsAreOpen() {
        // With settings open, PAUSE shows bar only; adControls left at "" shows the ad listener
        // gets no call at all.
        controller.setSettingsOpen(true);
        playback.post(PlaybackEvent.PAUSE, new RequestEvent(null, null, null));
        idle();
        assertEquals("shown", bar.state);
        assertEquals("", adControls.state);
    }

    @Test
    public void adBreakStartHidesAllAndAdBreakEndShowsContentControls() {
        // The break start hides both kinds; its end shows bar but sends nothing to adControls,
        // which stays hidden.
        ads.post(AdEvent.AD_BREAK_START, new CueEvent(null, null, AdClient.IMA));
        idle();
        assertEquals("hidden", bar.state);
        assertEquals("hidden", adControls.state);

        ads.post(AdEvent.AD_BREAK_END, new SourceEvent(null, null, AdClient.IMA));
        idle();
        assertEquals("shown", bar.state);
        assertEquals("hidden", adControls.state);
    }

    @Test
    public void pointerHoldsControlsUntilItLeaves() {
        play();
        // The pointer setter acts at once without idling and holds bar shown well past the 2000 ms
        // delay.
        controller.setPointerOver(true);
        assertEquals("shown", bar.state);
        after(5000);
        assertEquals("shown", bar.state);

        // The 2000 ms delay counts from the moment the pointer leaves, not from the earlier play.
        controller.setPointerOver(false);
        after(2000);
        assertEquals("hidden", bar.state);
    }

    @Test
    public void pointerDuringVastShowsOnlyAdControls() {
        ads.post(AdEvent.AD_BREAK_START, new CueEvent(null, null, AdClient.VAST));
        idle();
        controller.setPointerOver(true);
        assertEquals("shown", adControls.state);
        assertEquals("hidden", bar.state);
    }

    @Test
    public void pointerDuringImaShowsNothingAndRestartsTheTimer() {
        ads.post(AdEvent.AD_BREAK_START, new CueEvent(null, null, AdClient.IMA));
        idle();
        // Reset so the next assertion proves updateVisibility(true) made no call on bar during an
        // IMA break.
        bar.state = "";
        controller.updateVisibility(true);
        assertEquals("", bar.state);
        // That call restarted the timer, which hides bar again once 2000 ms pass.
        after(2000);
        assertEquals("hidden", bar.state);
    }

    @Test
    public void activeCastKeepsContentControlsShown() {
        play();
        // With both flags true bar is shown and stays shown past the timer, unlike the false flags
        // in the next test.
        cast.post(CastEvent.CAST, new LiveEvent(null, true, true, null));
        idle();
        assertEquals("shown", bar.state);
        assertEquals("", adControls.state);
        after(3000);
        assertEquals("shown", bar.state);
    }

    @Test
    public void inactiveCastRestartsTheHideTimer() {
        play();
        // 1500 ms into the first timer; the cast event restarts it, so hiding comes at 1500 + 2000
        // = 3500 ms instead of 2000.
        after(1500);
        cast.post(CastEvent.CAST, new LiveEvent(null, false, false, null));
        idle();
        after(1999);
        assertEquals("", bar.state);
        after(1);
        assertEquals("hidden", bar.state);
    }

    @Test
    public void hostDestroyStopsTheEvents() {
        // After ON_DESTROY the controller gets no events, so bar keeps its initial "".
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        ads.post(AdEvent.AD_BREAK_START, new CueEvent(null, null, AdClient.VAST));
        idle();
        assertEquals("", bar.state);
    }
}
