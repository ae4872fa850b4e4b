/*
 * Four editions; RequirementChecker.getAvailability maps every key to INVALID and isSupported
 * accepts only ENTERPRISE for RELATED.
 */
package app.license;

/**
 * The edition a licence key grants. INVALID and FREE run every script unchecked and leave the key
 * check to the page; the paid editions run only scripts whose requirements they support.
 */
public enum Availability {
    /**
     * No key, or a key that cannot be read.
     */
    INVALID,
    FREE,
    STANDARD,
    ENTERPRISE
}
