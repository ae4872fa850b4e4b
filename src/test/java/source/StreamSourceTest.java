/*
 * Writes a StreamSource into a Parcel and reads it back through CREATOR, in both forms. One form
 * is built from a URL, a name, a stream type and a content id with params; the other from a source
 * URL, a type and a content id. Each form's unset fields must come back null. A parcel holding a
 * string that is not JSON must give a source with null fields rather than an exception.
 */
package source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A stream descriptor goes through a Parcel and comes back the same, in either of its forms.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamSourceTest {

    private static StreamSource roundTrip(StreamSource source) {
        Parcel parcel = Parcel.obtain();
        source.writeToParcel(parcel, 0);
        // Rewinds to the start so CREATOR reads what was just written rather than from the end of
        // the data.
        parcel.setDataPosition(0);
        return StreamSource.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void sourceSurvivesItsParcel() {
        StreamSource vod = new StreamSource("https://example.com/v.m3u8", "Movie", StreamSource.StreamType.HLS, "c1");
        vod.setParams(Collections.singletonMap("key", "value"));
        StreamSource read = roundTrip(vod);
        assertEquals("https://example.com/v.m3u8", read.getUrl());
        assertEquals("Movie", read.getName());
        assertEquals(StreamSource.StreamType.HLS, read.getStreamType());
        assertEquals("c1", read.getContentId());
        assertEquals(Collections.singletonMap("key", "value"), read.getParams());
        assertNull(read.getSourceUrl());

        StreamSource live = roundTrip(new StreamSource("https://example.com/src", StreamSource.StreamType.DASH, "k"));
        assertEquals("https://example.com/src", live.getSourceUrl());
        assertEquals(StreamSource.StreamType.DASH, live.getStreamType());
        assertEquals("k", live.getContentId());
        assertNull(live.getUrl());
        assertNull(live.getParams());
    }

    @Test
    public void unreadableParcelGivesAnEmptySource() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("not json");
        parcel.setDataPosition(0);
        StreamSource read = StreamSource.CREATOR.createFromParcel(parcel);
        assertNull(read.getSourceUrl());
        assertNull(read.getStreamType());
        assertNull(read.getContentId());
    }
}
