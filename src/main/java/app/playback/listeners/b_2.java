package app.playback.listeners;

import android.os.AsyncTask;

/**
 * A publishing task: it runs in the background and, once done, tells its callback.
 */
public abstract class b_2 extends AsyncTask<Object, Void, Object> {
    private final b_3 callback;

    public b_2(b_3 callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            callback.a(this);
        }
    }

    /**
     * Told when a task has finished, so that the next one can run.
     */
    public interface b_3 {
        void a(b_2 task);
    }
}
