/*
 * Checks the handlers that a WebView exposes as JavaScript interfaces: each turns an event name
 * plus JSON into a typed player event and posts it to a pair of dispatchers, primary and
 * secondary. check() registers recording proxy listeners on both, sends one event before onReady
 * and one after, and compares the sessions the events carry. The other tests cover refusal of a
 * listener of the wrong interface, error counting in ErrorTracker, and how an ima_dai ad break
 * holds back time and completion events until the break or the item ends.
 */
package handlers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.webkit.WebView;

import ad.events.parse.AdEventParser;
import ad.events.parse.AudioTrackEventParser;
import ad.events.parse.BufferEventParser;
import ad.events.parse.CaptionsEventParser;
import ad.events.parse.CastEventParser;
import ad.events.parse.ErrorTracker;
import ad.events.parse.FullscreenEventParser;
import ad.events.parse.MetadataEventParser;
import ad.events.parse.OpenCloseEventParser;
import ad.events.parse.PlayerControlsEventParser;
import ad.events.parse.PlaylistEventParser;
import ad.events.parse.PlaylistItemEventParser;
import ad.events.parse.QualityEventParser;
import ad.events.parse.SeekEventParser;
import ad.events.parse.SetupEventParser;
import ad.events.parse.StateEventParser;
import ad.events.parse.ViewableEventParser;
import ad.events.parse.VolumeEventParser;
import app.event.BufferRangeEvent;
import app.event.EventListener;
import app.event.IndexedTrackEvent;
import app.event.PlayerEvent;
import app.event.ShutdownEvent;
import app.events2.*;
import parsers.PlaylistParser;
import player.Player;
import player.events.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * main, webView and player are shared by every handler and dispatcher a test builds; JUnit creates
 * them again for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {
    /**
     * All dispatchers post through this handler, so idle() on the main looper delivers everything
     * they queued.
     */
    private final Handler main = new Handler(getMainLooper());
    /**
     * Each handler registers itself on this WebView under its name, which check() reads back
     * through the shadow.
     */
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    /** Only carried as the events' session; no member of it is called. */
    private final Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
            new Class<?>[]{Player.class}, (p, m, a) -> null);

    /** A listener of the type's own listener interface that keeps what it receives. */
    private static EventListener listener(EventType type, List<PlayerEvent> received) {
        // The proxy implements only the type's own listener interface. Object's methods get
        // identity answers so dispatchers can keep it in collections, and toString gives the event
        // name. Any other method counts as a delivery and records its first argument.
        return (EventListener) Proxy.newProxyInstance(EventHandlerTest.class.getClassLoader(),
                new Class<?>[]{type.getEventClass()}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "equals": return p == a[0];
                        case "hashCode": return System.identityHashCode(p);
                        case "toString": return type.getEventName();
                        default: received.add((PlayerEvent) a[0]); return null;
                    }
                });
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * An empty JSON object is enough for most types; MetadataEvent.META needs a "metadata" member
     * and passes its own JSON.
     */
    private <T extends Enum<T> & EventType> void check(EventHandler<T> handler, EventDispatcher<T>[] dispatchers, String name, T type) {
        check(handler, dispatchers, name, type, "{}");
    }

    /**
     * Sends the JSON for the type through the interface registered under the name: both dispatchers'
     * listeners get it, without a session before onReady and with the player after it.
     */
    private <T extends Enum<T> & EventType> void check(EventHandler<T> handler, EventDispatcher<T>[] dispatchers, String name, T type, String json) {
        // The name is the assertion message throughout, so a failure points at the family; this
        // first check also proves the handler registered itself under that name.
        assertSame(name, handler, shadowOf(webView).getJavascriptInterface(name));
        List<PlayerEvent> primary = new ArrayList<>();
        List<PlayerEvent> secondary = new ArrayList<>();
        dispatchers[0].addListener(type, listener(type, primary));
        dispatchers[1].addListener(type, listener(type, secondary));
        // The first send comes before onReady, so its event carries a null session; the second,
        // after onReady, carries the player. Each list should end with exactly these two events.
        handler.onEvent(type.getEventName(), json);
        idle();
        handler.onReady(player);
        handler.onEvent(type.getEventName(), json);
        idle();
        assertEquals(name, 2, primary.size());
        assertEquals(name, 2, secondary.size());
        assertNull(name, primary.get(0).getSession());
        assertSame(name, player, primary.get(1).getSession());
        assertSame(name, player, secondary.get(1).getSession());
    }

    @Test
    public void eachFamilyReachesItsListenersOnPrimaryAndSecondary() {
        // The name doubles as the JavaScript interface name and must match the one the handler
        // registers itself under.
        String name = "AdvertisingEventHandler";
        AdEventDispatcher[] ad = {new AdEventDispatcher(main), new AdEventDispatcher(main)};
        // Each family gets its own pair of dispatchers and is checked with one of its event
        // constants.
        check(new EventHandler<>(new Handler(), main, webView, name, AdEvent.class, new AdEventParser(), ad), ad, name, AdEvent.AD_BREAK_START);
        name = "PlaylistEventHandler";
        PlaylistEventDispatcher[] playlist = {new PlaylistEventDispatcher(main), new PlaylistEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, PlaylistEvent.class, new PlaylistEventParser(new PlaylistParser()), playlist), playlist, name, PlaylistEvent.PLAYLIST_COMPLETE);
        name = "PlaybackEventHandler";
        // Playback, metadata and seek dispatchers also take the first playlist and ad dispatchers;
        // the ad-break test below shows why.
        PlaybackEventDispatcher[] playback = {new PlaybackEventDispatcher(main, playlist[0], ad[0]), new PlaybackEventDispatcher(main, playlist[0], ad[0])};
        check(new PlaybackHandler(new Handler(), main, webView, name, new StateEventParser(), playback, new ErrorTracker()), playback, name, PlaybackEvent.COMPLETE);
        name = "AudioEventHandler";
        AudioTrackEventDispatcher[] audio = {new AudioTrackEventDispatcher(main), new AudioTrackEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, AudioTrackEvent.class, new AudioTrackEventParser(), audio), audio, name, AudioTrackEvent.AUDIO_TRACK_CHANGED);
        name = "BufferEventHandler";
        BufferEventDispatcher[] buffer = {new BufferEventDispatcher(main), new BufferEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, BufferChangeEvent.class, new BufferEventParser(), buffer), buffer, name, BufferChangeEvent.BUFFER_CHANGE);
        name = "CaptionsEventHandler";
        CaptionEventDispatcher[] captions = {new CaptionEventDispatcher(main), new CaptionEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, CaptionEvent.class, new CaptionsEventParser(), captions), captions, name, CaptionEvent.CAPTIONS_CHANGED);
        name = "ControlsEventHandler";
        ControlsEventDispatcher[] controls = {new ControlsEventDispatcher(main), new ControlsEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, ControlsEvent.class, new PlayerControlsEventParser(), controls), controls, name, ControlsEvent.DISPLAY_CLICK);
        name = "MetadataEventHandler";
        MetadataEventDispatcher[] metadata = {new MetadataEventDispatcher(main, playlist[0], ad[0]), new MetadataEventDispatcher(main, playlist[0], ad[0])};
        check(new MetadataHandler(new Handler(), main, webView, name, new MetadataEventParser(), metadata), metadata, name, MetadataEvent.META, "{\"metadata\":{}}");
        name = "QualityEventHandler";
        QualityEventDispatcher[] quality = {new QualityEventDispatcher(main), new QualityEventDispatcher(main)};
        check(new QualityHandler(new Handler(), main, webView, name, new QualityEventParser(), quality), quality, name, LevelsEvent.LEVELS_CHANGED);
        name = "RelatedEventHandler";
        RelatedEventDispatcher[] related = {new RelatedEventDispatcher(main), new RelatedEventDispatcher(main)};
        // The related handler takes one more argument, "related", beyond those of a plain
        // EventHandler.
        check(new RelatedHandler<>(new Handler(), main, webView, name, MediaStateEvent.class, new PlaylistItemEventParser(new PlaylistParser()), related, "related"), related, name, MediaStateEvent.CLOSE);
        name = "PipEventHandler";
        PlayerStateEventDispatcher[] pip = {new PlayerStateEventDispatcher(main), new PlayerStateEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, OpenCloseEvent.class, new OpenCloseEventParser(), pip), pip, name, OpenCloseEvent.OPEN);
        name = "SeekEventHandler";
        TimeEventDispatcher[] seek = {new TimeEventDispatcher(main, playlist[0], ad[0]), new TimeEventDispatcher(main, playlist[0], ad[0])};
        check(new EventHandler<>(new Handler(), main, webView, name, SeekEvent.class, new SeekEventParser(), seek), seek, name, SeekEvent.SEEKED);
        name = "ViewabilityEventHandler";
        ViewableEventDispatcher[] viewable = {new ViewableEventDispatcher(main), new ViewableEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, ViewableEvent.class, new ViewableEventParser(), viewable), viewable, name, ViewableEvent.VIEWABLE);
        name = "VolumeEventHandler";
        VolumeEventDispatcher[] volume = {new VolumeEventDispatcher(main), new VolumeEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, VolumeEvent.class, new VolumeEventParser(), volume), volume, name, VolumeEvent.MUTE);
        name = "GeneralEventHandler";
        SetupEventDispatcher[] setup = {new SetupEventDispatcher(main), new SetupEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, SetupEvent.class, new SetupEventParser(), setup), setup, name, SetupEvent.READY);
        name = "ResizeEventHandler";
        FullscreenEventDispatcher[] resize = {new FullscreenEventDispatcher(main), new FullscreenEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, FullscreenEvent.class, new FullscreenEventParser(), resize), resize, name, FullscreenEvent.FULLSCREEN);
        name = "CastEventHandler";
        CastEventDispatcher[] cast = {new CastEventDispatcher(main), new CastEventDispatcher(main)};
        check(new EventHandler<>(new Handler(), main, webView, name, CastEvent.class, new CastEventParser(), cast), cast, name, CastEvent.CAST);
    }

    @Test
    public void listenerOfAnotherTypeIsRefused() {
        // A listener built for AD_BREAK_END's interface is registered for AD_BREAK_START; only the
        // end of the message is checked, since its start varies.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new AdEventDispatcher(main)
                .addListener(AdEvent.AD_BREAK_START, listener(AdEvent.AD_BREAK_END, new ArrayList<>())));
        assertTrue(e.getMessage().endsWith(" must implement the CueListener interface!"));
    }

    @Test
    public void playbackErrorsAreCountedByCode() {
        ErrorTracker tracker = new ErrorTracker();
        AdEventDispatcher ad = new AdEventDispatcher(main);
        PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(main);
        PlaybackEventDispatcher[] playback = {new PlaybackEventDispatcher(main, playlist, ad), new PlaybackEventDispatcher(main, playlist, ad)};
        PlaybackHandler handler = new PlaybackHandler(new Handler(), main, webView, "PlaybackEventHandler", new StateEventParser(), playback, tracker);
        // Two errors share code 100, one warning has code 300 and one error has code 200.
        handler.onEvent("error", "{\"message\":\"a\",\"code\":100}");
        handler.onEvent("error", "{\"message\":\"b\",\"code\":100}");
        handler.onEvent("warning", "{\"message\":\"c\",\"code\":300}");
        handler.onEvent("error", "{\"message\":\"d\",\"code\":200}");
        idle();
        // The warning is not counted: 2 + 1 = 3 errors, and code 300 never appears among the keys.
        assertEquals(3, tracker.errorCount);
        assertEquals(new HashSet<>(Arrays.asList(100, 200)), tracker.errorsByCode.keySet());
        // Each code keeps its latest error, so "b" has replaced "a" under 100.
        assertEquals("b", tracker.errorsByCode.get(100).getMessage());
    }

    @Test
    public void daiBreakHoldsBackSeekAndPlayStateUntilItEndsOrTheItemChanges() {
        AdEventDispatcher[] ad = {new AdEventDispatcher(main), new AdEventDispatcher(main)};
        PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(main);
        // Seek and playback both watch ad[0], which the ad handler posts to, and the playlist
        // dispatcher whose item change ends a break.
        TimeEventDispatcher seek = new TimeEventDispatcher(main, playlist, ad[0]);
        PlaybackEventDispatcher playback = new PlaybackEventDispatcher(main, playlist, ad[0]);
        EventHandler<AdEvent> adHandler = new EventHandler<>(new Handler(), main, webView, "AdvertisingEventHandler", AdEvent.class, new AdEventParser(), ad);
        List<PlayerEvent> time = new ArrayList<>();
        List<PlayerEvent> complete = new ArrayList<>();
        List<PlayerEvent> errors = new ArrayList<>();
        seek.addListener(SeekEvent.TIME, listener(SeekEvent.TIME, time));
        playback.addListener(PlaybackEvent.COMPLETE, listener(PlaybackEvent.COMPLETE, complete));
        playback.addListener(PlaybackEvent.ERROR, listener(PlaybackEvent.ERROR, errors));
        // Posts one TIME, one COMPLETE and one ERROR and delivers them; each run adds at most one
        // to each count.
        Runnable content = () -> {
            seek.post(SeekEvent.TIME, new BufferRangeEvent(player, 1, 2));
            playback.post(PlaybackEvent.COMPLETE, new ShutdownEvent(player));
            playback.post(PlaybackEvent.ERROR, new PlayerErrorException(player, "e", null, 1, 1));
            idle();
        };

        // During an ima_dai break only the error gets through: counts 0, 0, 1.
        adHandler.onEvent("adBreakStart", "{\"client\":\"ima_dai\"}");
        idle();
        content.run();
        assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(time.size(), complete.size(), errors.size()));
        // After the break ends all three arrive, and the held events are not replayed: time
        // reaches 1, not 2.
        adHandler.onEvent("adBreakEnd", "{\"client\":\"ima_dai\"}");
        idle();
        content.run();
        assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(time.size(), complete.size(), errors.size()));
        adHandler.onEvent("adBreakStart", "{\"client\":\"ima_dai\"}");
        idle();
        // A new ima_dai break is ended by a playlist-item change instead, so the next run delivers
        // all three: 2, 2, 3.
        playlist.post(PlaylistEvent.PLAYLIST_ITEM, new IndexedTrackEvent(player, 1, null));
        idle();
        content.run();
        assertEquals(Arrays.asList(2, 2, 3), Arrays.asList(time.size(), complete.size(), errors.size()));
        // A break from the vast client holds nothing back: 3, 3, 4.
        adHandler.onEvent("adBreakStart", "{\"client\":\"vast\"}");
        idle();
        content.run();
        assertEquals(Arrays.asList(3, 3, 4), Arrays.asList(time.size(), complete.size(), errors.size()));
    }
}
