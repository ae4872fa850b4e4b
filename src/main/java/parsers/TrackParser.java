/*
 * Builds a list with one AudioTrack for each element of the given array.
 */
package parsers;

import audio.AudioTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Turns the "tracks" array of an audio tracks event into AudioTrack objects, in array order.
 */
public final class TrackParser {

    /**
     * One track per element. A null array, as optJSONArray gives for an absent key, gives an
     * empty list.
     */
    public List<AudioTrack> parse(JSONArray json) {
        final List<AudioTrack> tracks = new ArrayList<>();
        if (json == null) {
            return tracks;
        }
        for (int a = 0; a < json.length(); a++) {
            // Each entry is a new AudioTrack made with no arguments, so only the number of
            // elements carries over; for example, three elements give three tracks.
            tracks.add(new AudioTrack());
        }
        return tracks;
    }
}
