/*
 * Writes AdSettingsParcel into a Parcel and reads it back through its CREATOR. Anonymous
 * subclasses let the tests assign the settings field directly in an instance initializer. One test
 * expects each IMA SDK setting set there to come back unchanged. The other pins two cases: with no
 * settings, the read-back object holds null settings, while unreadable parcel content makes the
 * creator return null itself.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An app's ad settings, with the IMA SDK settings they hold, survive their Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsParcelTest {

    private static AdSettingsParcel roundTrip(AdSettingsParcel settings) {
        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        // The data position is at the end after writing, so it must be rewound before reading.
        parcel.setDataPosition(0);
        return AdSettingsParcel.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void imaSettingsSurviveTheParcel() {
        AdSettingsParcel settings = new AdSettingsParcel() {
            {
                // The settings object comes from the IMA SDK factory and is then filled with
                // non-default values.
                this.settings = ImaSdkFactory.getInstance().createImaSdkSettings();
                this.settings.setLanguage("de");
                this.settings.setPpid("ppid-1");
                this.settings.setMaxRedirects(7);
                this.settings.setDebugMode(true);
                this.settings.setAutoPlayAdBreaks(false);
            }
        };
        AdSettingsParcel read = roundTrip(settings);
        assertEquals("de", read.getSettings().getLanguage());
        assertEquals("ppid-1", read.getSettings().getPpid());
        assertEquals(7, read.getSettings().getMaxRedirects());
        assertTrue(read.getSettings().isDebugMode());
        assertEquals(false, read.getSettings().getAutoPlayAdBreaks());
    }

    @Test
    public void parcelRules() {
        // Here the object comes back but holds null settings, unlike the unreadable case below,
        // where no object comes back at all.
        assertNull("no settings, none read back", roundTrip(new AdSettingsParcel() { }).getSettings());
        Parcel parcel = Parcel.obtain();
        // A lone "[" string, which the creator cannot read.
        parcel.writeString("[");
        parcel.setDataPosition(0);
        assertNull("unreadable JSON gives null", AdSettingsParcel.CREATOR.createFromParcel(parcel));
    }
}
