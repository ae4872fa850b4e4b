/*
 * Player event reporting progress for an ad client item: position and duration as doubles, plus a
 * label, a count and a url.
 */
package app.event;

import ads.AdClient;
import player.Player;

public class ProgressEvent extends PlayerEvent {

    private final AdClient item;
    private final String label;
    private final double position;
    private final double duration;
    private final int count;
    private final String url;

    /**
     * Values are stored without checks, so position may exceed duration, and either may be
     * negative or NaN. A reader computing position / duration must guard against zero; in Java,
     * 5.0 / 0.0 gives Infinity.
     */
    public ProgressEvent(Player player, AdClient item, String label, double position, double duration, int count, String url) {
        super(player);
        this.item = item;
        this.label = label;
        this.position = position;
        this.duration = duration;
        this.count = count;
        this.url = url;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }

}
