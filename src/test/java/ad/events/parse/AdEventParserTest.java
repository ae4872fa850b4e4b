/*
 * Robolectric tests that feed JSON payloads to AdEventParser for each AdEvent. They check which
 * event type comes out, the values copied into it, the defaults for absent keys and the exceptions
 * for missing or invalid keys. The payloads are written with single quotes, and json turns them
 * into valid JSON. Values held in private fields are read by reflection through field, so renaming
 * a private field in an event class breaks these tests.
 */
package ad.events.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ads.AdClient;
import ads.AdPosition;
import app.event.AdBreakEvent;
import app.event.CueEvent;
import app.event.ManifestEvent;
import app.event.PlayTrigger;
import app.event.PlayerEvent;
import app.event.PlaylistEvent;
import app.event.ProgressEvent;
import app.event.ReasonEvent;
import app.event.ResolutionEvent;
import app.event.SourceEvent;
import app.event.TrackChangeEvent;
import app.event.TransitionEvent;
import app.event.ViewReason;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import player.Player;
import player.PlayerState;
import player.events.AdEvent;

/**
 * Robolectric supplies working Android classes, org.json included, which plain JVM unit tests only
 * see as stubs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventParserTest {

    /** One payload carrying every key that some ad event requires. */
    private static final String FULL = "{'client':'ima_dai','adposition':'mid','tag':'https://ads/t',"
            + "'creativetype':'video/mp4','duration':30,'position':12.5,'sequence':2,"
            + "'adbreaks':[{'offset':'pre','tag':'t1'}],'timeLoading':120,'type':'linear',"
            + "'viewable':1,'adBreakId':'b1','adPlayId':'p1','newstate':'playing','oldstate':'paused',"
            + "'companions':[{'width':300,'height':250,'resource':'https://c'}]}";
    /**
     * A complete schedule: item 0, break id b1, offset pre and one tag. Nested under adschedule it
     * is what AD_PLAY and AD_VIEWABLE_IMPRESSION parse into a schedule.
     */
    private static final String SCHEDULE = "{'item':0,'breakid':'b1','offset':'pre','tags':['t1']}";

    /**
     * A dynamic proxy answers every Player method with null; the tests only need its identity as
     * the session, never its behaviour.
     */
    private final Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
            new Class<?>[] {Player.class}, (proxy, method, args) -> null);
    private final AdEventParser parser = new AdEventParser();

    @Before
    public void setUp() {
        // Runs before each test, so every parsed event gets this player as its session.
        parser.setSession(player);
    }

    private static JSONObject json(String text) throws JSONException {
        // Swapping single quotes for double quotes keeps the payloads readable in Java strings,
        // which means no payload value may contain an apostrophe.
        return new JSONObject(text.replace('\'', '"'));
    }

    private PlayerEvent parse(AdEvent type, String text) throws JSONException {
        final PlayerEvent event = parser.parse(type, json(text));
        // Every call through parse also checks the session, so each test covers it implicitly.
        assertSame(player, event.getSession());
        return event;
    }

    private static Object field(Object target, String name) throws Exception {
        final Field field = target.getClass().getDeclaredField(name);
        // getDeclaredField searches only the event's own class, so a field inherited from a
        // superclass would throw NoSuchFieldException; setAccessible opens the private ones.
        field.setAccessible(true);
        return field.get(target);
    }

    private void assertThrows(AdEvent type, String text) throws Exception {
        try {
            // Only a JSONException passes; the AssertionError from fail, or any other exception,
            // escapes and fails the test.
            parser.parse(type, json(text));
            fail(type + " parsed " + text);
        } catch (JSONException expected) {
            // required key missing
        }
    }

    @Test
    public void everyAdEventBecomesTheEventItsListenerTakes() throws Exception {
        // Runs every AdEvent constant against FULL, which is why FULL carries the union of all
        // required keys.
        for (AdEvent type : AdEvent.values()) {
            final PlayerEvent event = parse(type, FULL);
            // Each listener interface must declare exactly one method, and that method's first
            // parameter type is the event class the listener takes.
            final Method[] methods = type.getEventClass().getDeclaredMethods();
            assertEquals(1, methods.length);
            // isInstance rather than equals, so an event whose class is a subclass of the
            // parameter type also passes.
            assertTrue(type + " gave " + event.getClass(),
                    methods[0].getParameterTypes()[0].isInstance(event));
        }
    }

    @Test
    public void adBreakEventsCarryClientAndPosition() throws Exception {
        // For AD_BREAK_START the client comes back from getCue, while the position sits in the
        // private field named track.
        final CueEvent start = (CueEvent) parse(AdEvent.AD_BREAK_START, "{'client':'vast','adposition':'pre'}");
        assertEquals(AdClient.VAST, start.getCue());
        assertEquals(AdPosition.PRE, field(start, "track"));
        // The lowercase client strings vast, ima and ima_dai map to the constants VAST, IMA and
        // IMA_DAI.
        assertEquals(AdClient.IMA, ((SourceEvent) parse(AdEvent.AD_BREAK_END, "{'client':'ima'}")).getMetadata());
        // For AD_IMPRESSION the client is read from getMetadata, the position from getContainer,
        // clickThroughUrl from getTitle, tag from getKey, and skipoffset as an Integer from
        // getBitrate.
        final ManifestEvent impression = (ManifestEvent) parse(AdEvent.AD_IMPRESSION,
                "{'client':'ima_dai','adposition':'post','tag':'t','clickThroughUrl':'https://click','skipoffset':5}");
        assertEquals(AdClient.IMA_DAI, impression.getMetadata());
        assertEquals(AdPosition.POST, impression.getContainer());
        assertEquals("https://click", impression.getTitle());
        assertEquals("t", impression.getKey());
        assertEquals(Integer.valueOf(5), impression.getBitrate());
    }

    @Test
    public void adTimeGivesPositionAndDuration() throws Exception {
        final ProgressEvent time = (ProgressEvent) parse(AdEvent.AD_TIME, FULL);
        // Delta 0 means position and duration must be copied exactly, 12.5 and 30 from FULL.
        assertEquals(12.5, time.getPosition(), 0);
        assertEquals(30, time.getDuration(), 0);
    }

    @Test
    public void adPlayAndPauseGoFromOldStateToNewState() throws Exception {
        // FULL ends with the companions array's closing }]}, so replacing it appends playReason
        // and adschedule and keeps the JSON valid.
        final TransitionEvent play = (TransitionEvent) parse(AdEvent.AD_PLAY, FULL.replace("}]}",
                "}],'playReason':'interaction','adschedule':" + SCHEDULE + "}"));
        assertEquals(PlayerState.PLAYING, play.getTo());
        // newstate maps to to and oldstate to from, so playing over paused is a transition from
        // PAUSED to PLAYING.
        assertEquals(PlayerState.PAUSED, field(play, "from"));
        assertEquals(PlayTrigger.INTERACTION, play.getStatus());
        // With an adschedule present, the private reason field is filled.
        assertNotNull(field(play, "reason"));
        final ReasonEvent pause = (ReasonEvent) parse(AdEvent.AD_PAUSE,
                "{'creativetype':'c','tag':'t','newstate':'paused','oldstate':'playing','pauseReason':'external'}");
        assertEquals(PlayerState.PAUSED, field(pause, "to"));
        // pauseReason external becomes ViewReason.EXTERNAL, read through getReason.
        assertEquals(ViewReason.EXTERNAL, pause.getReason());
    }

    @Test
    public void adViewableImpressionParsesItsSchedule() throws Exception {
        final AdBreakEvent event = (AdBreakEvent) parse(AdEvent.AD_VIEWABLE_IMPRESSION,
                "{'adschedule':" + SCHEDULE + "}");
        // A complete schedule fills the schedule field, and its item 0 becomes index.
        assertNotNull(field(event, "schedule"));
        assertEquals(0, field(event, "index"));
        // A schedule holding only item gives a null schedule without throwing, whereas AD_LOADED
        // throws on the same adschedule.
        assertNull(field(parse(AdEvent.AD_VIEWABLE_IMPRESSION, "{'adschedule':{'item':0}}"), "schedule"));
    }

    @Test
    public void adErrorsCarryMessageAndCodes() throws Exception {
        final ResolutionEvent error = (ResolutionEvent) parse(AdEvent.AD_ERROR,
                "{'message':'no ad','adErrorCode':21009,'code':303}");
        assertEquals("no ad", error.getMessage());
        assertEquals(21009, error.getAdErrorCode());
        assertEquals(303, error.getCode());
        // An empty payload still parses: message defaults to unknown and adErrorCode to -1.
        final ResolutionEvent empty = (ResolutionEvent) parse(AdEvent.AD_ERROR, "{}");
        assertEquals("unknown", empty.getMessage());
        assertEquals(-1, empty.getAdErrorCode());
    }

    @Test
    public void absentKeysTakeTheirDefaults() throws Exception {
        // The name is fully qualified because the imported enum player.events.AdEvent has the same
        // simple name.
        assertNull(((app.event.AdEvent) parse(AdEvent.AD_COMPLETE, "{}")).getMetadata());
        final ManifestEvent impression = (ManifestEvent) parse(AdEvent.AD_IMPRESSION, "{'tag':'t'}");
        assertNull(impression.getContainer());
        assertNull(impression.getBitrate());
        assertNull(impression.getCues());
        // An absent width gives -1, while container, bitrate and cues stay null; the private drm
        // field is filled even with no key for it.
        assertEquals(-1, impression.getWidth());
        assertNotNull(field(impression, "drm"));
        final TrackChangeEvent loaded = (TrackChangeEvent) parse(AdEvent.AD_LOADED, "{'tag':'t','timeLoading':1,'type':'x'}");
        assertNull(loaded.getMetadata());
        // Absent string and int fields on AD_LOADED default to the empty string and 0, not to
        // null.
        assertEquals("", field(loaded, "version"));
        assertEquals(0, field(loaded, "sampleRate"));
        assertEquals(-1, ((PlaylistEvent) parse(AdEvent.AD_META, FULL)).getCount());
        // FULL has no playReason, so the trigger falls back to UNKNOWN.
        assertEquals(PlayTrigger.UNKNOWN, ((TransitionEvent) parse(AdEvent.AD_PLAY, FULL)).getStatus());
    }

    @Test
    public void requiredKeysThrow() throws Exception {
        // Each case leaves out one key its event needs; here AD_TIME has duration and tag but no
        // position.
        assertThrows(AdEvent.AD_TIME, "{'duration':1,'tag':'t'}");
        // AD_SCHEDULE needs adbreaks, and the next case shows that each break also needs its tag.
        assertThrows(AdEvent.AD_SCHEDULE, "{'tag':'t'}");
        assertThrows(AdEvent.AD_SCHEDULE, "{'tag':'t','adbreaks':[{'offset':'pre'}]}");
        assertThrows(AdEvent.AD_CLICK, "{'tag':'t'}");
        // AD_IMPRESSION needs tag, and a vmap, when one is present, must carry adbreaks.
        assertThrows(AdEvent.AD_IMPRESSION, "{}");
        assertThrows(AdEvent.AD_IMPRESSION, "{'tag':'t','vmap':{}}");
        // AD_LOADED needs timeLoading, and an adschedule, when one is given, must be complete.
        assertThrows(AdEvent.AD_LOADED, "{'tag':'t','type':'x'}");
        assertThrows(AdEvent.AD_LOADED, "{'tag':'t','timeLoading':1,'type':'x','adschedule':{'item':0}}");
        // Removing viewable alone from FULL is enough to make AD_META throw.
        assertThrows(AdEvent.AD_META, FULL.replace("'viewable':1,", ""));
        // A companion needs resource as well as width and height.
        assertThrows(AdEvent.AD_COMPANIONS, "{'tag':'t','companions':[{'width':1,'height':1}]}");
        assertThrows(AdEvent.AD_SKIPPED, "{'tag':'t'}");
    }

    @Test
    public void unknownClientOrStateIsRejected() throws Exception {
        // Unknown client or adposition strings are expected to throw IllegalArgumentException, not
        // JSONException.
        for (String text : new String[] {"{'client':'other'}", "{'adposition':'other'}"}) {
            try {
                parser.parse(AdEvent.AD_BREAK_START, json(text));
                fail(text);
            } catch (IllegalArgumentException expected) {
                // not a constant name
            }
        }
        try {
            // FULL holds playing only once, as newstate, so only the new state becomes gone.
            parser.parse(AdEvent.AD_PLAY, json(FULL.replace("'playing'", "'gone'")));
            fail();
        } catch (IllegalArgumentException expected) {
            // not a PlayerState name
        }
    }

    @Test
    public void arraysPresentAbsentOrEmpty() throws Exception {
        // The second verification has no resource and is dropped without throwing, so two entries
        // give one cue.
        final String verifications = "{'tag':'t','adVerifications':[{'vendor':'v','resource':'https://v.js'},{'vendor':'w'}],"
                + "'categories':['a','b']}";
        final ManifestEvent impression = (ManifestEvent) parse(AdEvent.AD_IMPRESSION, verifications);
        assertEquals(1, impression.getCues().size());
        assertEquals(2, ((String[]) field(impression, "urls")).length);
        // Absent categories give null, while an empty categories list gives an empty array; the
        // test keeps the two cases apart.
        assertNull(field(parse(AdEvent.AD_IMPRESSION, "{'tag':'t'}"), "urls"));
        final ManifestEvent empty = (ManifestEvent) parse(AdEvent.AD_IMPRESSION,
                "{'tag':'t','adVerifications':[],'categories':[],'vmap':{'adbreaks':[]}}");
        assertEquals(0, empty.getCues().size());
        assertEquals(0, ((String[]) field(empty, "urls")).length);
        // An empty adbreaks list inside vmap still yields a rendition object.
        assertNotNull(field(empty, "rendition"));
        // An empty adbreaks array yields an empty list, not null.
        assertEquals(0, ((java.util.List<?>) field(parse(AdEvent.AD_SCHEDULE, "{'tag':'t','adbreaks':[]}"), "tracks")).size());
        assertEquals(1, ((java.util.List<?>) field(parse(AdEvent.AD_COMPANIONS, FULL), "tracks")).size());
        assertEquals(1, ((java.util.List<?>) field(parse(AdEvent.AD_META, FULL), "chapters")).size());
        // Renaming the companions key makes chapters null, which shows that AD_META's chapters
        // come from companions.
        assertNull(field(parse(AdEvent.AD_META, FULL.replace("'companions'", "'none'")), "chapters"));
    }
}
