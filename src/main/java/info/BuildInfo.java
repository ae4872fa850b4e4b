package info;

/**
 * What this build of the SDK was made from.
 */
public final class BuildInfo {

    /**
     * The source revision, appended to the SDK version after a "+"; "local" for a build from a
     * working tree.
     */
    public static final String revision = "local";
}
