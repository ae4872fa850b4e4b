/*
 * Names each optional library by one of its classes, and gives each constant a flag that caches
 * whether that class was found.
 */
package app.util;

/**
 * An optional library the player uses when the host app includes it.
 */
public enum OptionalModule {
    IMA("com.google.ads.interactivemedia.v3.api.ImaSdkFactory"),
    CHROMECAST("com.google.android.gms.cast.framework.CastContext");

    /**
     * A class of the library; ModuleChecker looks for it.
     */
    public final String identifier;

    /**
     * Cached result of the check. Once true it stays true.
     */
    public boolean available;

    OptionalModule(String identifier)
    {
        this.identifier = identifier;
    }
}
