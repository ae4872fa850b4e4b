/*
 * Groups one EventChannels set with a primary and a secondary Trackers set, all stored as final
 * references exactly as passed.
 */
package ad.events.parse;

public final class ProviderBundle {
    public final EventChannels channels;
    public final Trackers primary;
    public final Trackers secondary;

    public ProviderBundle(EventChannels eventChannels, Trackers primaryTrackers, Trackers secondaryTrackers) {
        this.channels = eventChannels;
        this.primary = primaryTrackers;
        this.secondary = secondaryTrackers;
    }
}
