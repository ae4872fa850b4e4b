/*
 * Feeds HlsParser.parseDateRanges playlists given as line lists, along with a Player and a start
 * offset in seconds, then checks the TagEvents it returns, one per tag and in playlist order. Each
 * event starts at the offset plus the EXTINF durations read before its tag. It ends after the next
 * segment's duration, or one second after its start when no segment follows. Unreadable dates fall
 * back instead of failing, but a non-numeric PLANNED-DURATION throws.
 */
package hls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.event.DateRangeEvent;
import app.event.TagEvent;
import app.event.ProgramDateEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import player.Player;

/**
 * A media playlist's EXT-X-PROGRAM-DATE-TIME and EXT-X-DATERANGE tags become timed events placed
 * by the EXTINF durations before and after them.
 */
public class HlsParserTest {
    /**
     * A dynamic proxy whose every method returns null; it serves only as an identity that each
     * event must hand back from getSession.
     */
    private final Player player = (Player) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {Player.class}, (proxy, method, args) -> null);

    private static List<String> playlist(String... lines) {
        return Arrays.asList(lines);
    }

    @Test
    public void playlistTagsBecomeTimedEvents() {
        // With offset 0, the PROGRAM-DATE-TIME tag comes before any EXTINF, so it starts at 0 and
        // ends at 0 + 4.0. The DATERANGE follows seg0, so it starts at 4.0 and ends at 4.0 + 6.006
        // = 10.006, checked to 1e-9 because the sum is a double.
        List<TagEvent> events = HlsParser.parseDateRanges(playlist(
                "#EXTM3U",
                "#EXT-X-PROGRAM-DATE-TIME:2020-01-01T00:00:00.123456Z",
                "#EXTINF:4.0,",
                "seg0.ts",
                "#EXT-X-DATERANGE:ID=\"ad1\",START-DATE=\"2020-01-01T00:00:04Z\",PLANNED-DURATION=30,X-COM=\"a,b\"",
                "#EXTINF:6.006,",
                "seg1.ts"), player, 0);

        assertEquals(2, events.size());
        ProgramDateEvent programDate = (ProgramDateEvent) events.get(0);
        assertEquals(TagEvent.Kind.PROGRAM_DATE_TIME, programDate.getKind());
        assertEquals(0.0, programDate.getStart(), 0);
        assertEquals("ends with the next segment", 4.0, programDate.getEnd(), 0);
        // 1577836800 seconds is 2020-01-01T00:00:00Z; of .123456, only 123 milliseconds are kept.
        assertEquals("fraction cut to milliseconds", 1577836800123L, programDate.getTimestamp().getTime());
        assertSame(player, programDate.getSession());

        DateRangeEvent range = (DateRangeEvent) events.get(1);
        assertEquals(TagEvent.Kind.DATE_RANGE, range.getKind());
        assertEquals("after the first segment", 4.0, range.getStart(), 0);
        assertEquals(10.006, range.getEnd(), 1e-9);
        assertEquals("ad1", range.getId());
        assertEquals(1577836804000L, range.getStartDate().getTime());
        assertEquals(30.0, range.getDuration(), 0);
        assertEquals("a quoted comma stays in its value", "a,b", range.getAttributes().get("X-COM"));
        assertEquals("#EXT-X-DATERANGE:ID=\"ad1\",START-DATE=\"2020-01-01T00:00:04Z\",PLANNED-DURATION=30,X-COM=\"a,b\"", range.getLabel());
    }

    @Test
    public void datesInEachOffsetFormatAndUnreadableOnes() {
        // No EXTINF appears anywhere, so every event starts at the offset, 100.
        List<TagEvent> events = HlsParser.parseDateRanges(playlist(
                "#EXT-X-DATERANGE:START-DATE=\"2020-01-01T01:00:00+01:00\"",
                "#EXT-X-DATERANGE:START-DATE=\"2020-01-01T00:00:00.500+0000\"",
                "#EXT-X-DATERANGE:START-DATE=\"2020-01-01T00:00:00\"",
                "#EXT-X-DATERANGE:ID=x,START-DATE=\"yesterday\"",
                "#EXT-X-PROGRAM-DATE-TIME:garbage"), player, 100);

        // 01:00 at +01:00 is 00:00 UTC, and the no-colon +0000 form keeps its .500 as 500 ms.
        assertEquals(1577836800000L, ((DateRangeEvent) events.get(0)).getStartDate().getTime());
        assertEquals(1577836800500L, ((DateRangeEvent) events.get(1)).getStartDate().getTime());
        assertEquals("no offset reads as UTC", 1577836800000L, ((DateRangeEvent) events.get(2)).getStartDate().getTime());
        assertNull("an unreadable START-DATE gives null", ((DateRangeEvent) events.get(3)).getStartDate());
        assertEquals("no PLANNED-DURATION", -1.0, ((DateRangeEvent) events.get(3)).getDuration(), 0);
        long now = System.currentTimeMillis();
        // The parser reads the clock before the test does, hence the 5000 ms tolerance.
        assertEquals("an unreadable program date is now", now, ((ProgramDateEvent) events.get(4)).getTimestamp().getTime(), 5000);
        assertEquals("no segment follows: one second from the block start", 101.0, events.get(4).getEnd(), 0);
    }

    /**
     * Unlike an unreadable START-DATE, a PLANNED-DURATION that is not a number is not defaulted to
     * -1: the NumberFormatException reaches the caller.
     */
    @Test(expected = NumberFormatException.class)
    public void nonNumericPlannedDurationThrows() {
        HlsParser.parseDateRanges(playlist("#EXT-X-DATERANGE:ID=a,PLANNED-DURATION=long"), player, 0);
    }
}
