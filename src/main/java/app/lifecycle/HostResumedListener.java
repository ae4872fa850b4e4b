/*
 * LifecycleEvent.ON_RESUME names this interface, so resume observers implement it.
 */
package app.lifecycle;

/**
 * Told when the host is resumed (ON_RESUME).
 */
public interface HostResumedListener {
    void onHostResumed();
}
