/*
 * Static-only helpers behind a private constructor; getRequirements scans the config, isSupported
 * judges one Requirement against an Availability, and getAvailability returns a constant.
 */
package app.license;

import android.content.Context;

import app.config.MediaItemConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the licensed features a setup uses, and tells whether an edition supports a feature.
 */
public final class RequirementChecker {

    private RequirementChecker()
    {
    }

    /**
     * The features the config uses; empty when it uses none.
     */
    public static Requirement[] getRequirements(MediaItemConfig config)
    {
        List<Requirement> requirements = new ArrayList<>();
        // A non-null related config gives an array holding RELATED; a null one gives an empty
        // array, never null.
        if (config.getRelatedConfig() != null) {
            requirements.add(Requirement.RELATED);
        }
        return requirements.toArray(new Requirement[0]);
    }

    /**
     * Only ENTERPRISE supports related content among the paid editions.
     */
    public static boolean isSupported(Context context, Requirement requirement, Availability availability)
    {
        // The context argument is not read; for example RELATED with STANDARD gives false and with
        // ENTERPRISE gives true.
        switch (requirement) {
            case RELATED:
                return availability == Availability.ENTERPRISE;
            // A Requirement with no case here is reported unsupported.
            default:
                return false;
        }
    }

    /**
     * The edition of a licence key. The SDK reads no edition out of a key: no key, and every key
     * it cannot read, gives INVALID, and the page checks the key itself.
     */
    public static Availability getAvailability(String key)
    {
        // The key, null or not, is ignored.
        return Availability.INVALID;
    }
}
