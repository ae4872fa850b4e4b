/*
 * Each constant carries the Class of the listener interface its observers implement, fixed at
 * construction and read through the public listenerClass field.
 */
package app.lifecycle;

/**
 * Host lifecycle events LifecycleEventDispatcher hands on, each to the observers of its listener
 * interface.
 */
public enum LifecycleEvent {
    ON_CREATE(HostCreatedListener.class),
    ON_RESUME(HostResumedListener.class),
    ON_PAUSE(HostPausedListener.class),
    ON_STOP(HostHiddenListener.class),
    /**
     * ON_DESTROY pairs with BufferListener, whose one method is onHostDestroyed.
     */
    ON_DESTROY(BufferListener.class);

    /**
     * The interface an observer of this event implements.
     */
    public final Class<?> listenerClass;

    LifecycleEvent(Class<?> listenerClass)
    {
        this.listenerClass = listenerClass;
    }
}
