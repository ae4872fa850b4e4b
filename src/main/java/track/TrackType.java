/*
 * Each constant carries its Bundle name. SMOOTH_STREAMING's name is smoothstreaming, with no
 * underscore, so the constant's own name would not match.
 */
package track;

/**
 * Stream type of a UrlTrack, matched against the "type" value of its Bundle.
 */
public enum TrackType {
    DEFAULT("default"),
    DASH("dash"),
    HLS("hls"),
    SMOOTH_STREAMING("smoothstreaming");

    /**
     * The name the Bundle gives the type by, compared ignoring case.
     */
    public final String typeName;

    TrackType(String typeName) {
        this.typeName = typeName;
    }
}
