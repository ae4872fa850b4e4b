package ad.events.parse;

/**
 * Groups the channels with two separate tracker sets, primary and secondary.
 */
public final class ProviderBundle {
    public final EventChannels eventChannels;
    public final Trackers primaryTrackers;
    public final Trackers secondaryTrackers;

    public ProviderBundle(EventChannels eventChannels, Trackers primaryTrackers, Trackers secondaryTrackers) {
        this.eventChannels = eventChannels;
        this.primaryTrackers = primaryTrackers;
        this.secondaryTrackers = secondaryTrackers;
    }
}
