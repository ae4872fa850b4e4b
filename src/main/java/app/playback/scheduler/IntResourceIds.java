package app.playback.scheduler;

/**
 * Holds a single fixed integer identifier as a public constant.
 */
public final class IntResourceIds {
    public static final int RESOURCE_ID = 2131755009;
}
