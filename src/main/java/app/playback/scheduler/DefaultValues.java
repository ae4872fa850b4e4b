package app.playback.scheduler;

/**
 * Shared boxed defaults: the integer one and both boolean values.
 */
public final class DefaultValues {
    public static final Integer DEFAULT_INTEGER = 1;
    public static final Boolean DEFAULT_BOOLEAN_FALSE = false;
    public static final Boolean DEFAULT_BOOLEAN_TRUE = true;
}
