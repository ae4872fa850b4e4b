/*
 * Holds player errors keyed by integer code, plus a count that nothing here ties to the map's
 * size.
 */
package ad.events.parse;

import java.util.HashMap;
import java.util.Map;

import player.events.PlayerErrorException;

public final class ErrorTracker {
    public final Map<Integer, PlayerErrorException> errorsByCode = new HashMap<>();
    public int errorCount;
}
