/*
 * Player event holding a list of audio tracks and a separate count. The count is passed in rather
 * than taken from tracks.size(), so the two values can disagree.
 */
package app.event;

import java.util.List;
import player.Player;
import audio.AudioTrack;

public class TrackListEvent extends PlayerEvent {

    private final List<AudioTrack> tracks;
    private final int count;

    public TrackListEvent(Player player, List<AudioTrack> tracks, int count) {
        super(player);
        this.tracks = tracks;
        this.count = count;

    }

    public List<AudioTrack> getTracks() {
        return tracks;
    }

    public int getCount() {
        return count;
    }
    
}
