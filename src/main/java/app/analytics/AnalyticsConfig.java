/*
 * Reads the package name once, when built, so the value stays fixed for the life of the config.
 */
package app.analytics;

import android.content.Context;

/**
 * Values the page's analytics reads, taken from the host app.
 */
public final class AnalyticsConfig {
    /**
     * The host app's package name.
     */
    public final String bundleId;

    public AnalyticsConfig(Context context)
    {
        this.bundleId = context.getPackageName();
    }
}
