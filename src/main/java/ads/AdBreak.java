/*
 * Value pair of a break's offset and ad tag; the constructor stores both as given, nulls included.
 */
package ads;

/**
 * One break of an ad schedule: the offset it plays at (e.g. "pre", "post" or a time) and the ad
 * tag requested for it.
 */
public final class AdBreak {
    private final String offset;
    private final String tag;

    public AdBreak(String offset, String tag) {
        this.offset = offset;
        this.tag = tag;
    }
}
