/*
 * Checks whether Google Play services are available on the device to decide whether casting can be
 * offered.
 */
package chromecast;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Tells whether this device can cast: casting needs Google Play services.
 */
public final class ChromecastSupport {

    /**
     * True only when Google Play services are present and usable on the device.
     */
    public static boolean isSupported(Context context) {
        // Any other status, such as missing, outdated or disabled services, counts as unsupported.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }
}
