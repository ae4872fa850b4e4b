/*
 * Carries an id and a list of Companion entries, named tracks, for a Player; neither has a getter.
 */
package app.event;

import ads.Companion;
import java.util.List;
import player.Player;

public class TracksEvent extends PlayerEvent {
    private final String id;
    private final List<Companion> tracks;

    public TracksEvent(Player session, String id, List<Companion> tracks) {
        super(session);

        this.id = id;
        this.tracks = tracks;

    }
}
