/*
 * Forwards every task unchanged to a wrapped Executor and adds nothing of its own. Ordering and
 * threading are those of the wrapped executor.
 */
package dispatch;

import java.util.concurrent.Executor;

/**
 * Hands every task to the executor it wraps.
 */
public final class ExecutorWrapper implements Executor {

    private final Executor executor;

    public ExecutorWrapper(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
