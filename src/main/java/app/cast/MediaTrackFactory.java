/*
 * Converts between the player's caption list and the Cast SDK's MediaTrack objects in both
 * directions. Going out, only CAPTIONS entries become text tracks, each carrying the caption
 * serialized as JSON in its custom data. Coming back, a receiver track is matched to an existing
 * caption by file, or a new caption is built from the track.
 */
package app.cast;

import app.captions.Caption;
import app.captions.TrackType;

import com.google.android.gms.cast.MediaTrack;

import java.util.ArrayList;
import java.util.List;

import player.model.PlaylistItem;

import parsers.CaptionParser;

/**
 * Turns caption tracks into the receiver's text tracks and back.
 */
public final class MediaTrackFactory {
    /**
     * Writes each caption as JSON into its track's custom data.
     */
    private final CaptionParser serializer;

    public MediaTrackFactory(CaptionParser serializer) {
        this.serializer = serializer;
    }

    public List<MediaTrack> toMediaTracks(PlaylistItem item) {
        // Uses the item's track list; a null list makes the loop throw.
        return toMediaTracks(item.getTracks());
    }

    /**
     * One text track per CAPTIONS caption, with ids 1, 2, 3... in list order; other kinds are
     * left out.
     */
    public List<MediaTrack> toMediaTracks(List<Caption> captions) {
        List<MediaTrack> tracks = new ArrayList<>();
        for (Caption caption : captions) {
            if (caption.getKind() == TrackType.CAPTIONS) {
                // The id is read before adding, so ids stay consecutive when other kinds are
                // skipped. For [CAPTIONS a, CHAPTERS b, CAPTIONS c], a gets 1 and c gets 2. The
                // content type is always text/vtt.
                tracks.add(new MediaTrack.Builder(tracks.size() + 1, MediaTrack.TYPE_TEXT)
                        .setSubtype(MediaTrack.SUBTYPE_CAPTIONS)
                        .setContentId(caption.getFile())
                        .setContentType("text/vtt")
                        .setName(caption.getLabel())
                        .setCustomData(serializer.toJson(caption))
                        .build());
            }
        }
        return tracks;
    }

    /**
     * The caption of the given list whose file is the track's content id, else a caption made from
     * the track; null for a track that is not a text track.
     */
    public Caption toCaption(List<Caption> captions, MediaTrack track) {
        if (track.getType() != MediaTrack.TYPE_TEXT) {
            return null;
        }
        for (Caption caption : captions) {
            // The null check comes first so captions without a file never match. If two captions
            // share a file, the first one wins.
            if (caption.getFile() != null && caption.getFile().equals(track.getContentId())) {
                return caption;
            }
        }
        // The fallback takes its file and label from the track and is always CAPTIONS and not
        // default.
        return new Caption.Builder().setFile(track.getContentId()).setKind(TrackType.CAPTIONS).setLabel(track.getName()).setDefault(false).build();
    }
}
