package ad.events.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one exception per code, since a later put replaces the earlier one.
 */
public final class ErrorTracker {
    public final Map<Integer, Exception> errorsByCode = new HashMap<>();
    /**
     * This count is independent of the map's size.
     */
    public int errorCount;
}
