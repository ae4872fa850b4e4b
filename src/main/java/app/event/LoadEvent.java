/*
 * Carries a TimedMetadata value, named loader, from a Player; it has no getter.
 */
package app.event;

import ads.model.TimedMetadata;
import player.Player;

public class LoadEvent extends PlayerEvent {
    private final TimedMetadata loader;

    public LoadEvent(Player session, TimedMetadata loader) {
        super(session);
        this.loader = loader;
    }
}
