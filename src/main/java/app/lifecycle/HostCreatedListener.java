/*
 * LifecycleEvent.ON_CREATE names this interface, so create observers implement it.
 */
package app.lifecycle;

/**
 * Told when the host is created (ON_CREATE).
 */
public interface HostCreatedListener {
    void onHostCreated();
}
