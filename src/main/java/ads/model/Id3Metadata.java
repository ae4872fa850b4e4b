/*
 * Timed metadata holding the given list of ExoPlayer Id3Frame objects as passed in; getOffset
 * returns the constant -1.0 for every instance.
 */
package ads.model;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.List;

public class Id3Metadata implements TimedMetadata {
    private final List<Id3Frame> id3Frames;

    public Id3Metadata(List<Id3Frame> id3Frames) {
        this.id3Frames = id3Frames;
    }

    @Override
    public double getOffset() {
        return -1.0;
    }
}
