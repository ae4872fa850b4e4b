/*
 * Implements FullscreenState by forwarding requests to an optional FullscreenController. It keeps
 * the fullscreen flag current through a callback that records each change once registered on that
 * controller.
 */
package fullscreen;

import android.os.Handler;

import app.fullscreen.FullscreenState;

import fullscreenui.FullscreenController;

/**
 * Holds the fullscreen controller, the app's own or the default one PlayerFactory creates, and
 * the fullscreen state its callback reports.
 */
public final class FullscreenHolder implements FullscreenState {

    private final Handler handler;
    /**
     * Null until PlayerFactory or the app sets one; without it fullscreen requests do nothing.
     */
    public FullscreenController controller;
    /**
     * Whether the player view is fullscreen, as the controller last reported.
     */
    public boolean fullscreen;
    /**
     * Writes whatever the controller reports into the fullscreen field. The flag changes only
     * while this callback is registered with the controller.
     */
    public final FullscreenController.Callback callback = fullscreen -> this.fullscreen = fullscreen;

    public FullscreenHolder(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void setFullscreen(boolean fullscreen) {
        // With no controller, the request is dropped and the flag keeps its old value.
        if (controller != null) {
            controller.setFullscreen(fullscreen);
        }
    }
}
