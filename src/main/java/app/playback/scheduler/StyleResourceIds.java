package app.playback.scheduler;

/**
 * Holds a single fixed integer identifier as a public constant.
 */
public final class StyleResourceIds {
    public static final int RESOURCE_ID = 2131886879;
}
