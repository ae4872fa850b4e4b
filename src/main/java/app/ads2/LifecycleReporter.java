package app.ads2;

import app.lifecycle.LifecycleEvent;
import app.lifecycle.HostDestroyedListener;

import android.content.Context;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import app.player.LifecycleHook;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class LifecycleReporter implements HostDestroyedListener {
    private LifecycleHook config;
    private RequestQueue store;

    public LifecycleReporter(Context context, LifecycleHook config, LifecycleEventDispatcher dispatcher) {
        this.config = config;
        // The queue is shared by all instances and created on first use.
        if (LifecycleHook.requestQueue == null) {
            LifecycleHook.requestQueue = Volley.newRequestQueue(context);
        }
        this.store = LifecycleHook.requestQueue;

        // Registers for ON_DESTROY so onHostDestroyed runs when the dispatcher reports it.
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    public final void sendWithReason(String url, int reason) {
        store.getCache().clear();
        // Fill in the [REASON] macro before sending.
        url = url.replace("[REASON]", String.valueOf(reason));
        store.add(LifecycleHook.createRequest(url));
    }

    @Override
    public final void onHostDestroyed() {
        // The store is the shared queue, so this acts on it for every reporter.
        store.stop();
    }
}
