/*
 * Wraps a FullscreenToggle. setFullscreen switches the view through the toggle first and only then
 * notifies the single registered callback, so the callback sees the state already applied.
 */
package fullscreenui;

import android.view.ViewGroup;

import ui.fullscreen.FullscreenToggle;

/**
 * Moves the player view into fullscreen and back through a FullscreenToggle, and reports each
 * change to its callback.
 */
public final class FullscreenController {

    private final FullscreenToggle toggle;
    /**
     * At most one callback. Setting another replaces it, and setting null stops notifications.
     */
    private Callback callback;
    /**
     * The player view's layout params as last reported by PlayerFactory.
     */
    public ViewGroup.LayoutParams layoutParams;

    public FullscreenController(FullscreenToggle toggle) {
        this.toggle = toggle;
    }

    /**
     * Only stores the params; nothing in this class applies them.
     */
    public final void updateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void setFullscreen(boolean fullscreen) {
        toggle.setFullscreen(fullscreen);
        // Reported on every call, even when the value matches the last one; no change detection
        // happens here.
        if (callback != null) {
            callback.onFullscreenChanged(fullscreen);
        }
    }

    /**
     * Told of every fullscreen change.
     */
    public interface Callback {
        void onFullscreenChanged(boolean fullscreen);
    }
}
