/*
 * Maps a list of ExoPlayer Cue objects to CaptionCue objects one for one, keeping their order.
 */
package app.captions;

import com.google.android.exoplayer2.text.Cue;

import java.util.ArrayList;
import java.util.List;

public class CueConverter {
    /**
     * An empty list gives an empty list; each cue's text, layout, window and size fields are
     * copied unchanged.
     */
    public List<CaptionCue> convert(List<Cue> cues) {
        ArrayList<CaptionCue> captionCues = new ArrayList<>();
        for (Cue cue: cues) {
            CaptionCue converted = new CaptionCue(
                cue.text,
                cue.textAlignment,
                cue.multiRowAlignment,
                cue.line,
                cue.lineType,
                cue.lineAnchor,
                cue.position,
                cue.positionAnchor,
                cue.size,
                cue.windowColorSet,
                cue.windowColor,
                cue.textSizeType,
                cue.textSize,
                cue.verticalType,
                cue.shearDegrees
            );

            captionCues.add(converted);
        }
        return captionCues;
    }
}
