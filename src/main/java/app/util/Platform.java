/*
 * Classifies the device as phone or TV from the leanback system feature, and gives the lowercase
 * name the page expects.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * The kind of device the host activity runs on.
 */
public enum Platform {
    PHONE,
    TV;

    /**
     * TV when the device declares the leanback feature, else PHONE.
     */
    public static Platform detect(Activity activity)
    {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) ? TV : PHONE;
    }

    /**
     * The name the page reads: "phone" or "tv".
     */
    public static String describe(Platform platform)
    {
        // Locale.US keeps the lowercasing the same whatever the device's locale is.
        return platform.name().toLowerCase(Locale.US);
    }
}
