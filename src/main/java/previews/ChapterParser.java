/*
 * Turns WebVTT bytes into ChapterModels using ExoPlayer's WebVTT helpers. The header line is
 * checked first. Each cue header found after it gives a start and an end, and the line read just
 * after that header becomes the title.
 */
package previews;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import markers.ChapterModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Parses an item's chapters: each cue of a WebVTT file gives its time range and the first line of
 * its text as the title.
 */
public final class ChapterParser {

    /**
     * The cues in file order; a file that does not start as WebVTT throws.
     */
    public List<ChapterModel> parse(byte[] vtt) throws ParserException {
        ParsableByteArray data = new ParsableByteArray(vtt);
        WebvttParserUtil.validateWebvttHeaderLine(data);
        List<ChapterModel> chapters = new ArrayList<>();
        Matcher cue;
        while ((cue = WebvttParserUtil.findNextCueHeader(data)) != null) {
            // Timestamps come back in microseconds, and dividing by 1e6 gives seconds as a double:
            // a cue at 00:01:30.500 starts at 90.5.
            chapters.add(new ChapterModel(WebvttParserUtil.parseTimestampUs(cue.group(1)) / 1e6,
                    WebvttParserUtil.parseTimestampUs(cue.group(2)) / 1e6, data.readLine()));
        }
        return chapters;
    }
}
