/*
 * Adapts an Android Handler to the Executor interface.
 */
package dispatch;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs each task on the looper of the handler it is given, the main looper in PlayerFactory.
 */
public final class MainThreadExecutor implements Executor {

    private final Handler handler;

    public MainThreadExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable task) {
        // post queues the task behind the messages already on the looper. So the task runs later
        // even when execute is called from that looper's own thread.
        handler.post(task);
    }
}
