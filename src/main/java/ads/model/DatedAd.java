/*
 * Ad that carries a timestamp alongside the id, start position and duration passed to AdBase.
 */
package ads.model;

import java.util.Date;

public class DatedAd extends AdBase {

    private final Date timestamp;

    public DatedAd(String id, double startPosition, double sourceDuration, Date timestamp) {
        super(id, startPosition, sourceDuration);
        this.timestamp = timestamp;
    }
}
