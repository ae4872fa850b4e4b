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
public class MediaSource2Test {

    private static MediaSource2 roundTrip(MediaSource2 source) {
        Parcel parcel = Parcel.obtain();
        source.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return MediaSource2.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void sourceSurvivesItsParcel() {
        MediaSource2 vod = new MediaSource2("https://example.com/v.m3u8", "Movie", MediaSource2.StreamType.HLS, "c1");
        vod.setParams(Collections.singletonMap("key", "value"));
        MediaSource2 read = roundTrip(vod);
        assertEquals("https://example.com/v.m3u8", read.getUrl());
        assertEquals("Movie", read.getName());
        assertEquals(MediaSource2.StreamType.HLS, read.getStreamType());
        assertEquals("c1", read.getContentId());
        assertEquals(Collections.singletonMap("key", "value"), read.getParams());
        assertNull(read.getSourceUrl());

        MediaSource2 live = roundTrip(new MediaSource2("https://example.com/src", MediaSource2.StreamType.DASH, "k"));
        assertEquals("https://example.com/src", live.getSourceUrl());
        assertEquals(MediaSource2.StreamType.DASH, live.getStreamType());
        assertEquals("k", live.getContentId());
        assertNull(live.getUrl());
        assertNull(live.getParams());
    }

    @Test
    public void unreadableParcelGivesAnEmptySource() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("not json");
        parcel.setDataPosition(0);
        MediaSource2 read = MediaSource2.CREATOR.createFromParcel(parcel);
        assertNull(read.getSourceUrl());
        assertNull(read.getStreamType());
        assertNull(read.getContentId());
    }
}
