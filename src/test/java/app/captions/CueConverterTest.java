/*
 * Checks that CueConverter copies each ExoPlayer Cue into a CaptionCue in list order, field by
 * field, and that a Caption written to a Parcel and read back through its CREATOR equals the
 * original. Robolectric runs both tests so that Parcel and Layout work off a device.
 */
package app.captions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.text.Layout;

import com.google.android.exoplayer2.text.Cue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ExoPlayer's text cues become caption cues, and a caption track survives its Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class CueConverterTest {

    @Test
    public void cuesBecomeCaptionCuesInOrderWithEveryValue() {
        // Every optional field gets a value unlike its Builder default, so a field the converter
        // skipped or swapped would fail its own assertion below.
        Cue first = new Cue.Builder().setText("Hello").setTextAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLine(0.9f, Cue.LINE_TYPE_FRACTION).setLineAnchor(Cue.ANCHOR_TYPE_END)
                .setPosition(0.25f).setPositionAnchor(Cue.ANCHOR_TYPE_START).setSize(0.5f)
                .setWindowColor(0xFF000000).setTextSize(0.1f, Cue.TEXT_SIZE_TYPE_FRACTIONAL)
                .setVerticalType(Cue.VERTICAL_TYPE_RL).setShearDegrees(-15f).build();
        // Built with text only, so its window color stays unset; the last assertion expects that
        // to come through as windowColorSet false.
        Cue second = new Cue.Builder().setText("World").build();

        List<CaptionCue> captions = new CueConverter().convert(Arrays.asList(first, second));

        assertEquals(2, captions.size());
        CaptionCue cue = captions.get(0);
        assertEquals("Hello", cue.text.toString());
        assertSame(Layout.Alignment.ALIGN_CENTER, cue.textAlignment);
        // The first cue never set a multi-row alignment, so null is expected to pass through as
        // is.
        assertNull(cue.multiRowAlignment);
        // A delta of 0 asks for exact float equality with the value given to the Builder.
        assertEquals(0.9f, cue.line, 0);
        assertEquals(Cue.LINE_TYPE_FRACTION, cue.lineType);
        assertEquals(Cue.ANCHOR_TYPE_END, cue.lineAnchor);
        assertEquals(0.25f, cue.position, 0);
        assertEquals(Cue.ANCHOR_TYPE_START, cue.positionAnchor);
        assertEquals(0.5f, cue.size, 0);
        assertTrue(cue.windowColorSet);
        assertEquals(0xFF000000, cue.windowColor);
        assertEquals(Cue.TEXT_SIZE_TYPE_FRACTIONAL, cue.textSizeType);
        assertEquals(0.1f, cue.textSize, 0);
        assertEquals(Cue.VERTICAL_TYPE_RL, cue.verticalType);
        assertEquals(-15f, cue.shearDegrees, 0);
        assertEquals("World", captions.get(1).text.toString());
        assertFalse(captions.get(1).windowColorSet);
    }

    @Test
    public void captionSurvivesItsParcel() {
        Caption caption = new Caption.Builder().setFile("https://example.com/en.vtt").setKind(TrackType.CHAPTERS).setLabel("English").setDefault(true).build();
        Parcel parcel = Parcel.obtain();
        caption.writeToParcel(parcel, 0);
        // Reading must start where writing started; without the rewind, createFromParcel would
        // begin at the end of the written data.
        parcel.setDataPosition(0);
        // The read-back Caption is a new instance, so this needs a value-based equals on Caption.
        assertEquals(caption, Caption.CREATOR.createFromParcel(parcel));
    }
}
