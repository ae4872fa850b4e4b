package app.lifecycle;

/**
 * Told when the host is destroyed (ON_DESTROY).
 */
public interface HostDestroyedListener {
    void onHostDestroyed();
}
