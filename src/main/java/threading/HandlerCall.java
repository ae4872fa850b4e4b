/*
 * Wraps the Callable in a new FutureTask on each get, so one HandlerCall can be used many times
 * and each use gets a fresh result. The task either runs inline or is posted to the handler's
 * looper. In both cases FutureTask.get supplies the result or rethrows the call's failure, and any
 * checked failure, interruption included, surfaces as an unchecked RuntimeException.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a call on the thread of a handler and hands its result back to the caller, who waits for
 * it. JavaScript interface methods use it to read state that lives on the main thread.
 *
 * @param <T> the type of the result
 */
public final class HandlerCall<T> {
    private final Handler handler;
    private final Callable<T> call;

    public HandlerCall(Handler handler, Callable<T> call) {
        this.handler = handler;
        this.call = call;
    }

    /**
     * On the handler's own thread the call runs at once, since a posted one would wait for this
     * very thread. Otherwise it is posted and this blocks until it has run.
     */
    public T get() {
        FutureTask<T> task = new FutureTask<>(call);
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
        try {
            // On the inline path the task has already finished, so get returns at once; on the
            // posted path it blocks, with no timeout, until the looper runs it.
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            // An exception thrown by the call arrives wrapped, so the cause chain reads
            // RuntimeException, then ExecutionException, then the call's own exception.
            throw new RuntimeException(e);
        }
    }
}
