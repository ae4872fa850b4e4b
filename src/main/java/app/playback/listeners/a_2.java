package app.playback.listeners;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A publishing task for a set of ad sessions: the view hierarchy payload and when it was taken.
 */
public abstract class a_2 extends b_2 {
    /**
     * The ids of the sessions that the payload is for.
     */
    protected final HashSet<String> a;
    /**
     * The view hierarchy payload.
     */
    protected final JSONObject b;
    /**
     * When the payload was taken; sessions updated later are skipped.
     */
    protected final long c;

    public a_2(b_3 callback, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(callback);
        this.a = sessionIds;
        this.b = json;
        this.c = timestamp;
    }

    /**
     * Ends the task once the payload has been handled.
     */
    protected void a(String str) {
        super.onPostExecute(str);
    }
}
