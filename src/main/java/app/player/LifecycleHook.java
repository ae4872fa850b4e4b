package app.player;

import android.content.Context;

/**
 * Observes the create and destroy events of the host's lifecycle for the objects that hold it.
 */
public final class LifecycleHook {

    public static LifecycleHook create(Context context) {
        return new LifecycleHook();
    }
}
