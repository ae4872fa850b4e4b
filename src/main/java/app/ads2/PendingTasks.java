/*
 * Queues runnables and later runs them in insertion order, then empties the list.
 */
package app.ads2;

import java.util.ArrayList;
import java.util.List;

public final class PendingTasks {
    final List<Runnable> tasks = new ArrayList<>();

    public final void runAndClear() {
        for (Runnable r : tasks) {
            r.run();
        }
        // Clearing happens only after every task ran, so a throwing task leaves the list
        // unchanged.
        tasks.clear();
    }
}
