package app.license;

/**
 * A licensed feature that a script uses.
 */
public enum Requirement {
    /**
     * The related-content block of the setup.
     */
    RELATED
}
