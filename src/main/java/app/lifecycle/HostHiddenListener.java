/*
 * LifecycleEvent.ON_STOP names this interface, so stop observers implement it.
 */
package app.lifecycle;

/**
 * Told when the host is stopped, no longer visible (ON_STOP).
 */
public interface HostHiddenListener {
    void onHostHidden();
}
