/*
 * Maps audio track events to PlayerEvents: either the track list with its current index, or just
 * the newly selected index. Other constants give null.
 */
package ad.events.parse;

import app.event.AttemptEvent;
import app.event.PlayerEvent;
import app.event.TrackListEvent;

import player.events.AudioTrackEvent;
import audio.AudioTrack;

import parsers.TrackParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudioTrackEventParser extends EventParser<AudioTrackEvent> {

    private final static TrackParser trackParser = new TrackParser();

    @Override
    public final PlayerEvent parse(AudioTrackEvent e, JSONObject json) throws JSONException {
        switch (e) {
            case AUDIO_TRACKS:
                // tracks is optional, and a missing key passes null on to trackParser.
                final JSONArray tracksJson = json.optJSONArray("tracks");
                final List<AudioTrack> tracks = trackParser.parse(tracksJson);
                // A missing currentTrack gives -1 in the list event but 0 in AUDIO_TRACK_CHANGED.
                final int currentTrack = json.optInt("currentTrack", -1);
                return new TrackListEvent(getSession(), tracks, currentTrack);

            case AUDIO_TRACK_CHANGED:
                final int track = json.optInt("currentTrack", 0);
                return new AttemptEvent(getSession(), track);
        }
        return null;
    }
}
