/*
 * Writes MediaMetadata into a Parcel and reads it back through its CREATOR. The first test sets
 * every builder value to something other than its default and expects each one back. The second
 * hands the creator content it cannot read and expects a metadata object with defaults, not an
 * exception.
 */
package ads.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A media item's metadata survives its Parcel; an unreadable parcel gives the defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMetadataTest {

    private static MediaMetadata read(Parcel parcel) {
        // Rewinds first because a parcel's data position is at the end after writing.
        parcel.setDataPosition(0);
        return MediaMetadata.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void metadataSurvivesItsParcel() {
        // Every builder value differs from its default, so each getter check below shows that this
        // value crossed the parcel.
        MediaMetadata metadata = new MediaMetadata.Builder().setTrackId(2).setDuration(61.5).setWidth(1280).setHeight(720).setName("main")
                .setLabel("720p").setBitDepth(8).setChannelCount(2).setSampleRate(48000).setBitrate(2500000).setCodec("avc1")
                .setTitle("Clip").setLanguage("en").build();
        Parcel parcel = Parcel.obtain();
        metadata.writeToParcel(parcel, 0);
        MediaMetadata read = read(parcel);
        assertEquals(2, read.getTrackId());
        assertEquals(61.5, read.getDuration(), 0);
        assertEquals(1280, read.getWidth());
        assertEquals(720, read.getHeight());
        assertEquals("main", read.getName());
        assertEquals("720p", read.getLabel());
        assertEquals(8, read.getBitDepth());
        assertEquals(2, read.getChannelCount());
        assertEquals(48000, read.getSampleRate());
        assertEquals(2500000, read.getBitrate());
        assertEquals("avc1", read.getCodec());
        assertEquals("Clip", read.getTitle());
        assertEquals("en", read.getLanguage());
    }

    @Test
    public void unreadableParcelGivesTheDefaults() {
        Parcel parcel = Parcel.obtain();
        // The parcel holds only the string "{", which the creator cannot turn into metadata.
        parcel.writeString("{");
        MediaMetadata read = read(parcel);
        // Defaults expected: track id -1, bitrate 0, an empty codec and an empty, non-null frames
        // list.
        assertEquals(-1, read.getTrackId());
        assertEquals(0, read.getBitrate());
        assertEquals("", read.getCodec());
        assertEquals(0, read.getFrames().size());
    }
}
