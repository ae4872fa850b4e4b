package core;

/**
 * The current playback provider.
 */
public final class PlayerHolder {
    /**
     * Schedules player messages at media positions, a scheduling.MessageScheduler. Null when the
     * provider plays no media itself, as with the web player.
     */
    public Object messageScheduler;
}
