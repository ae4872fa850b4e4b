package app.ads2;

import app.lifecycle.LifecycleEvent;
import app.lifecycle.BufferListener;

import android.content.Context;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import app.player.LifecycleHook;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class LifecycleReporter implements BufferListener {
    private LifecycleHook lifecycleHook;
    private RequestQueue requestQueue;

    public LifecycleReporter(Context context, LifecycleHook lifecycleHook, LifecycleEventDispatcher dispatcher) {
        this.lifecycleHook = lifecycleHook;
        // The queue is shared by all instances and created on first use.
        if (LifecycleHook.requestQueue == null) {
            LifecycleHook.requestQueue = Volley.newRequestQueue(context);
        }
        this.requestQueue = LifecycleHook.requestQueue;

        // Registers for ON_DESTROY so onHostDestroyed runs when the dispatcher reports it.
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    public final void sendWithReason(String url, int reason) {
        requestQueue.getCache().clear();
        // Fill in the [REASON] macro before sending.
        url = url.replace("[REASON]", String.valueOf(reason));
        requestQueue.add(LifecycleHook.createRequest(url));
    }

    @Override
    public final void onHostDestroyed() {
        // The queue is the shared one, so this acts on it for every reporter.
        requestQueue.stop();
    }
}
