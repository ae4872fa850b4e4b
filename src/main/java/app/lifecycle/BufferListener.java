/*
 * LifecycleEvent.ON_DESTROY names this interface, so destroy observers implement it.
 */
package app.lifecycle;

/**
 * Told when the host is destroyed (ON_DESTROY).
 */
public interface BufferListener {
    void onHostDestroyed();
}
