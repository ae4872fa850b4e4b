/*
 * Ad record extending AdBase with an extras map, label, timestamp and duration, all kept as
 * passed.
 */
package ads.model;

import java.util.Date;
import java.util.Map;

public class TimedAdInfo extends AdBase {
    private final Map<String, String> extras;
    private final String label;
    private final Date timestamp;
    private final double duration;

    public TimedAdInfo(String id, double start, double end, Map<String, String> extras,
                        String label, Date timestamp, double duration) {
        // end fills the AdBase slot DatedAd uses for source duration; duration is stored
        // separately.
        super(id, start, end);
        this.extras = extras;
        this.label = label;
        this.timestamp = timestamp;
        this.duration = duration;
    }
}
