/*
 * Kinds a text track can have; Caption falls back to CAPTIONS when none is set.
 */
package app.captions;

public enum TrackType
{
    CAPTIONS,
    CHAPTERS,
    THUMBNAILS;
    private TrackType() {}
}
