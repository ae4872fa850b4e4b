/*
 * Makes ad settings parcelable by writing them as one JSON string made by the parser from
 * AdSettingsParserFactory. Unparcelling parses that string back and casts the result to this
 * class.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import adconfig.AdvertisingConfig;

import factories.AdSettingsParserFactory;

import parsers.AdSettingsParser;

import org.json.JSONException;

public class AdSettingsParcel extends AdvertisingConfig implements Parcelable {
    /**
     * IMA SDK settings returned by getSettings. Nothing in this class assigns the field.
     */
    protected ImaSdkSettings settings;

    public static final Creator<AdSettingsParcel> CREATOR = new Creator<AdSettingsParcel>() {
        @Override
        public AdSettingsParcel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public AdSettingsParcel[] newArray(int size) {
            return new AdSettingsParcel[size];
        }

        private AdSettingsParcel readFromParcel(Parcel source) {
            AdSettingsParcel settings = null;
            AdSettingsParser parser = AdSettingsParserFactory.create();
            String json = source.readString();
            try {
                settings = (AdSettingsParcel) parser.parseJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return settings;
        }
    };

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AdSettingsParser parser = AdSettingsParserFactory.create();
        // Exactly one string is written here and one is read in readFromParcel. The two must stay
        // in step.
        String json = parser.toJson(this).toString();
        dest.writeString(json);
    }

    public ImaSdkSettings getSettings() {
        return settings;
    }

    protected AdSettingsParcel() {
        super(null);
    }
}
