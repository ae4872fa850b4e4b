/*
 * Builds caption events: either the full caption list with its track index, or just a new track
 * index.
 */
package ad.events.parse;

import app.captions.Caption;
import app.event.PlayerEvent;
import app.event.SeekEvent;
import app.event.SegmentsEvent;

import player.events.CaptionEvent;

import parsers.CaptionParser;

import java.util.List;

import org.json.JSONObject;

public final class CaptionsEventParser extends EventParser<CaptionEvent> {


    @Override
    public final PlayerEvent parse(CaptionEvent e, JSONObject json) {
        List<Caption> captions;
        switch (e) {
            case CAPTIONS_LIST:
                // The whole payload is turned back into text for CaptionParser, which reads it
                // itself.
                captions = new CaptionParser().parse(json.toString());
                // A missing track gives -1 for the list but 0 for CAPTIONS_CHANGED.
                final int track = json.optInt("track", -1);
                return new SegmentsEvent(getSession(), captions, track);

            case CAPTIONS_CHANGED:
                final int newTrack = json.optInt("track", 0);
                return new SeekEvent(getSession(), newTrack);
        }
        return null;
    }
}
