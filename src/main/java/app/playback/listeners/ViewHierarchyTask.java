/*
 * Holds a session id set, a JSON payload and a timestamp for subclasses, all stored by reference
 * with no copy or null check.
 */
package app.playback.listeners;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A publishing task for a set of ad sessions: the view hierarchy payload and when it was taken.
 */
public abstract class ViewHierarchyTask extends PublishTask {
    /**
     * The ids of the sessions that the payload is for.
     */
    protected final HashSet<String> sessionIds;
    /**
     * The view hierarchy payload.
     */
    protected final JSONObject hierarchy;
    /**
     * When the payload was taken; sessions updated later are skipped.
     */
    protected final long timestamp;

    public ViewHierarchyTask(Callback callback, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(callback);
        this.sessionIds = sessionIds;
        this.hierarchy = json;
        this.timestamp = timestamp;
    }

    /**
     * Ends the task once the payload has been handled.
     */
    protected void publish(String str) {
        // Subclasses that override onPostExecute must reach this, since it is the path to
        // PublishTask.onPostExecute and thus to the callback.
        super.onPostExecute(str);
    }
}
