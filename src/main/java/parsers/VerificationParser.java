/*
 * Maps one verification object to a Verification, or to null when it has no resource.
 */
package parsers;

import org.json.JSONObject;

import verification.Verification;

/**
 * Turns one element of an "adVerifications" array into a Verification.
 */
public final class VerificationParser {

    /**
     * Without a "resource" there is no script to run, so the result is null. "vendor" and
     * "parameters" are null when absent.
     */
    public static Verification parse(JSONObject json) {
        // Any present string resource passes this check, even an empty one.
        final String resource = json.optString("resource", null);
        if (resource == null) {
            return null;
        }
        return new Verification(json.optString("vendor", null), resource,
                json.optString("parameters", null));
    }
}
