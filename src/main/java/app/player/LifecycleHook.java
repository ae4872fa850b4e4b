package app.player;

import android.content.Context;

import app.lifecycle.BufferListener;
import app.lifecycle.HostCreatedListener;

/**
 * Observes the create and destroy events of the host's lifecycle for the objects that hold it.
 */
public final class LifecycleHook implements HostCreatedListener, BufferListener {

    /**
     * True from the host's create until its destroy.
     */
    public boolean created;

    public static LifecycleHook create(Context context) {
        return new LifecycleHook();
    }

    @Override
    public final void onHostCreated() {
        created = true;
    }

    @Override
    public final void onDestroyView() {
        created = false;
    }
}
