/*
 * Static helpers that turn the string fields of an ad event's JSON into AdPosition and AdClient
 * constants by upper-casing the text and looking up the constant of that name.
 */
package adfields;

import ads.AdClient;
import ads.AdPosition;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Reads the two fields that most ad events carry: the break position ("adposition") and the ad
 * client ("client"), each given as the lower-case constant name, e.g. "mid" or "ima_dai".
 */
public final class AdFieldParser {

    /**
     * An absent "adposition" gives null. An unknown name makes valueOf throw
     * IllegalArgumentException.
     */
    public static AdPosition parsePosition(JSONObject json) {
        final String position = json.optString("adposition", null);
        // Locale.US keeps the upper-casing independent of the device locale, so "ima_dai" always
        // becomes IMA_DAI before valueOf.
        return position == null ? null : AdPosition.valueOf(position.toUpperCase(Locale.US));
    }

    /**
     * An absent "client" gives null. An unknown name makes valueOf throw IllegalArgumentException.
     */
    public static AdClient parseInfo(JSONObject json) {
        final String client = json.optString("client", null);
        return client == null ? null : AdClient.valueOf(client.toUpperCase(Locale.US));
    }
}
