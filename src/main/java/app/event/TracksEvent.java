package app.event;

import media.TrackInfo;
import java.util.List;
import player.Player;

public class TracksEvent extends PlayerEvent {
    private final String id;
    private final List<TrackInfo> tracks;

    /**
     * Carries an id together with a list of track infos.
     */
    public TracksEvent(Player session, String id, List<TrackInfo> tracks) {
        super(session);

        this.id = id;
        this.tracks = tracks;

    }
}
