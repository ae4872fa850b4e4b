/*
 * Holds the playback provider's state for the web player. The scheduler slot stays null, stop does
 * nothing, and the provider id is always null.
 */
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

    /**
     * Stops the provider's own playback before a new setup. The web player's provider plays
     * nothing itself, so there is nothing to stop.
     */
    public final void stop() {
    }

    /**
     * The id the page knows a native provider by in jwplayer.mobileSdk.trigger calls. Null while
     * the page plays the media itself.
     */
    public final String getProviderId() {
        // Always null, since this provider keeps no id.
        return null;
    }
}
