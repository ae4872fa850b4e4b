/*
 * Describes a named group of playlist items from a Player. getTracks exposes the item list by
 * reference, while the id and name have no getters.
 */
package app.event;

import player.model.PlaylistItem;
import java.util.List;
import player.Player;

public class GroupEvent extends PlayerEvent {
    private final String id;
    private final String name;
    private final List<PlaylistItem> tracks;

    public GroupEvent(Player session, String id, String name, List<PlaylistItem> tracks) {
        super(session);
        this.id = id;
        this.name = name;
        this.tracks = tracks;
    }

    /**
     * The group's items.
     */
    public List<PlaylistItem> getTracks() {
        return tracks;
    }
}
