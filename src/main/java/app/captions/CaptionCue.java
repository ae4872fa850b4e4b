/*
 * Immutable value object for one caption cue. The constructor copies its fifteen arguments into
 * public final fields without checking them, so nulls and unset markers pass through as given.
 */
package app.captions;

import android.text.Layout;

/**
 * One caption cue with the text, position and style values of an ExoPlayer Cue, under the same
 * names and with the same meanings.
 */
public final class CaptionCue {
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;
    /**
     * As in ExoPlayer, windowColor is only meant to apply while windowColorSet is true.
     */
    public final boolean windowColorSet;
    public final int windowColor;
    public final int textSizeType;
    public final float textSize;
    public final int verticalType;
    public final float shearDegrees;

    /**
     * Arguments follow field order, and several neighbouring ints and floats share a type, so
     * swapping lineType and lineAnchor, for example, still compiles but misplaces the cue.
     */
    public CaptionCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, float line, int lineType, int lineAnchor, float position,
                      int positionAnchor, float size, boolean windowColorSet, int windowColor, int textSizeType, float textSize, int verticalType, float shearDegrees) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }
}
