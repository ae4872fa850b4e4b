/*
 * An immutable holder of a single flag, live, which is fixed at construction and read through
 * isLive.
 */
package session;

/**
 * The ad pod of a session: a group of ads shown together.
 */
public final class AdPod {

    /**
     * Whether the pod belongs to a live stream; its menu then hides with the controls.
     */
    private final boolean live;

    public AdPod(boolean live) {
        this.live = live;
    }

    public boolean isLive() {
        return live;
    }
}
