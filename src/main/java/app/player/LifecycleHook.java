/*
 * Flips created on the host's create and destroy callbacks, and builds the GET requests that go
 * out on the shared static requestQueue. Because created starts false and only the callbacks
 * change it, a hook made after the host was created reads false until the next create.
 */
package app.player;

import android.content.Context;

import app.lifecycle.BufferListener;
import app.lifecycle.HostCreatedListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

/**
 * Observes the create and destroy events of the host's lifecycle for the objects that hold it, and
 * makes the requests their pings go out as (app.ads2.LifecycleReporter holds it as its client).
 */
public final class LifecycleHook implements HostCreatedListener, BufferListener {

    /**
     * True from the host's create until its destroy.
     */
    public boolean created;

    /**
     * The queue every client's requests share; null until the first LifecycleReporter creates it.
     */
    public static RequestQueue requestQueue;

    public static LifecycleHook create(Context context) {
        return new LifecycleHook();
    }

    /**
     * A GET of the url whose response is ignored.
     */
    public static Request<String> createRequest(String url) {
        // No response or error listener is given, so nothing comes back to the caller; the request
        // is only sent.
        return new StringRequest(Request.Method.GET, url, null, null);
    }

    @Override
    public final void onHostCreated() {
        created = true;
    }

    @Override
    public final void onHostDestroyed() {
        created = false;
    }
}
