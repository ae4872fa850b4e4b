/*
 * Holds a channel's scripts: a list waiting for readiness, and one pending script that each newer
 * setup overwrites.
 */
package app.webplayer;

import java.util.ArrayList;
import java.util.List;

public final class ScriptQueue {
    public final ScriptChannel executor;

    public PendingScript pending;

    final List<PendingScript> queue = new ArrayList<>();

    public ScriptQueue(ScriptChannel channel)
    {
        this.executor = channel;
    }
}
