/*
 * Base for AsyncTask subclasses: they do their work in doInBackground, and onPostExecute, on the
 * main thread, hands the finished task to the callback.
 */
package app.playback.listeners;

import android.os.AsyncTask;

/**
 * A publishing task: it runs in the background and, once done, tells its callback.
 */
public abstract class PublishTask extends AsyncTask<Object, Void, Object> {
    private final Callback callback;

    public PublishTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null callback is allowed; the task then ends silently.
        if (callback != null) {
            callback.onFinished(this);
        }
    }

    /**
     * Told when a task has finished, so that the next one can run.
     */
    public interface Callback {
        void onFinished(PublishTask task);
    }
}
