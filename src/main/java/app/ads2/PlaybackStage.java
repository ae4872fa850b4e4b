/*
 * Ordered playback stages, with UNKNOWN as the first constant.
 */
package app.ads2;

public enum PlaybackStage {
    UNKNOWN, START, FIRST, SECOND, THIRD
}
