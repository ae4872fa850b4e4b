package app.ads2;

import events.LifecycleEvent;
import events.OnDestroyListener;

import android.content.Context;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import tracking.TrackingClient;

public final class LifecycleReporter implements OnDestroyListener {
    private TrackingClient config;
    private x2.o_2 store;

    public LifecycleReporter(Context context, TrackingClient config, LifecycleEventDispatcher dispatcher) {
        this.config = config;
        // The queue is shared by all instances and created on first use.
        if (TrackingClient.requestQueue == null) {
            TrackingClient.requestQueue = y2.o_2.a(context);
        }
        this.store = TrackingClient.requestQueue;

        // Registers for ON_DESTROY so onDestroy runs when the dispatcher reports it.
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    public final void sendWithReason(String url, int reason) {
        store.d().clear();
        // Fill in the [REASON] macro before sending.
        url = url.replace("[REASON]", String.valueOf(reason));
        store.a(TrackingClient.createRequest(url));
    }

    @Override
    public final void onDestroy() {
        // The store is the shared queue, so this acts on it for every reporter.
        store.i();
    }
}
