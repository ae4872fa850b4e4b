/*
 * Static, stateless helpers that turn Bundle values into Android types: strings into a Uri or a
 * raw resource id, numbers and booleans into a RatingCompat, and seconds into milliseconds. There
 * is also a scheme test for local Uris. Absent keys never throw; they give null, 0 or an unrated
 * rating.
 */
package util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.RatingCompat;

/**
 * Reads track values from the Bundle an app describes a track with.
 */
public final class Utils {

    /**
     * The string under key as a Uri, or null when there is none.
     */
    public static Uri getUri(Context context, Bundle data, String key) {
        String value = data.getString(key);
        // Uri.parse does not check the string, so a malformed value still gives a Uri rather than
        // null.
        return value == null ? null : Uri.parse(value);
    }

    /**
     * Id of the app's raw resource named by the string under key, or 0 when the value is absent,
     * has a scheme, or names no raw resource.
     */
    public static int getRawResourceId(Context context, Bundle data, String key) {
        String name = data.getString(key);
        if (name == null || Uri.parse(name).getScheme() != null) {
            return 0;
        }
        // getIdentifier searches the app's own package, so a value of intro finds a raw resource
        // named intro, and the result is 0 when none exists.
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * Seconds to milliseconds, truncated.
     */
    public static long toMillis(double seconds) {
        // The cast truncates toward zero: 1.2345 s gives 1234 ms, and -0.0015 s gives -1 ms.
        return (long) (seconds * 1000);
    }

    /**
     * The value under key as a rating of ratingType: a boolean for heart and thumb ratings, a
     * number for star and percentage ratings. Unrated when the value is absent; null for
     * RATING_NONE.
     */
    public static RatingCompat getRating(Bundle data, String key, int ratingType) {
        // Checked first, so a missing key is unrated for every type instead of being read as false
        // or 0.
        if (!data.containsKey(key)) {
            return RatingCompat.newUnratedRating(ratingType);
        }
        switch (ratingType) {
            case RatingCompat.RATING_HEART:
                return RatingCompat.newHeartRating(data.getBoolean(key));
            case RatingCompat.RATING_THUMB_UP_DOWN:
                return RatingCompat.newThumbRating(data.getBoolean(key));
            case RatingCompat.RATING_3_STARS:
            case RatingCompat.RATING_4_STARS:
            case RatingCompat.RATING_5_STARS:
                // A value of 4.0 with RATING_5_STARS gives four stars; getDouble returns 0 when
                // the stored value is not a double.
                return RatingCompat.newStarRating(ratingType, (float) data.getDouble(key));
            case RatingCompat.RATING_PERCENTAGE:
                return RatingCompat.newPercentageRating((float) data.getDouble(key));
            // Any type not listed above, RATING_NONE included, ends here.
            default:
                return RatingCompat.newUnratedRating(ratingType);
        }
    }

    /**
     * Whether the Uri is read from the device (a file, content, asset or resource) rather than
     * over the network.
     */
    public static boolean isLocal(Uri uri) {
        String scheme = uri.getScheme();
        // A missing scheme counts as local, so a bare path such as /sdcard/a.mp4 is local. The
        // comparisons are case-sensitive, so FILE is not local.
        return scheme == null || scheme.equals("file") || scheme.equals("content") || scheme.equals("asset")
                || scheme.equals("android.resource") || scheme.equals("rawresource");
    }
}
