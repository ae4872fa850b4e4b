/*
 * Holds an auto-hide target for subclasses: showControls calls its scheduleAutoHide, hideControls
 * calls its cancelAutoHide, and release drops the reference once the base release has run, so
 * neither helper should be called after release.
 */
package ads;

import app.events2.ControlsEventDispatcher;

import controls.AutoHideTarget;

public abstract class BaseControlsPresenter extends BasePresenter {
    private AutoHideTarget controlsHandler;

    public BaseControlsPresenter(ControlsEventDispatcher dispatcher, AutoHideTarget controlsHandler) {
        super(dispatcher);
        this.controlsHandler = controlsHandler;
    }

    protected final void showControls() {
        controlsHandler.scheduleAutoHide();
    }

    protected final void hideControls() {
        controlsHandler.cancelAutoHide();
    }

    @Override
    public void release() {
        super.release();
        this.controlsHandler  = null;
    }
}
