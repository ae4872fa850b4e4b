/*
 * LifecycleEvent.ON_PAUSE names this interface, so pause observers implement it.
 */
package app.lifecycle;

/**
 * Told when the host is paused (ON_PAUSE).
 */
public interface HostPausedListener {
    void onHostPaused();
}
