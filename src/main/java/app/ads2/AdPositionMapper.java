/*
 * Maps the app's ad position to the matching d_2 constant through one static switch.
 */
package app.ads2;

import com.iab.omid.library.jwplayer.b.a.d_2;

import ads.AdPosition;

public final class AdPositionMapper {
    public static d_2 toAdPosition(AdPosition position) {
        // Any position other than PRE, MID or POST keeps this STANDALONE default; a null position
        // throws at the switch.
        d_2 adPosition = d_2.STANDALONE;
        switch (position) {
            case PRE:
                adPosition = d_2.PREROLL;
                break;
            case MID:
                adPosition = d_2.MIDROLL;
                break;
            case POST:
                adPosition = d_2.POSTROLL;
                break;
            default:
                break;
        }

        return adPosition;
    }
}
