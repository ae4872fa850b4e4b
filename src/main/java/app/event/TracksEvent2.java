package app.event;

import java.util.List;
import media.MediaItem;
import media.Track;
import player.Player;

/**
 * Tracks for a media item plus a label; the list is kept by reference and only the item has a
 * getter.
 */
public class TracksEvent2 extends PlayerEvent {

    private final MediaItem item;
    private final List<Track> tracks;
    private final String label;
    

    public TracksEvent2(Player player, MediaItem item, List<Track> tracks, String label) {
        super(player);
        this.item = item;
        this.tracks = tracks;
        this.label = label;
    }

    public MediaItem getItem() {
        return item;
    }

    
}
