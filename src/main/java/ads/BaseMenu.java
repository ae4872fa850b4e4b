/*
 * Base for settings menus that follow the shared controls visibility. On attach each menu joins
 * the visibility controller's listener list, and it leaves on detach. Every visibility request is
 * combined with a suppression flag before it reaches the superclass.
 */
package ads;

import app.events2.ControlsEventDispatcher;

import app.config.MediaItemConfig;

import controls.AutoHideTarget;
import controls.ControlComponent;
import controls.ControlsVisibilityController;

import state.MediaStateHolder;

public abstract class BaseMenu extends SelectableSubmenuPresenter implements ControlsVisibilityController.ControlsVisibilityListener, ControlComponent {
    protected ControlsVisibilityController visibilityBus;
    /**
     * Set through setSuppressed. While it is true, every visibility update resolves to hidden.
     */
    protected boolean suppressed = false;

    public BaseMenu(
            ControlsEventDispatcher controlsEventDispatcher,
            AutoHideTarget autoHideTarget,
            MediaStateHolder mediaStateHolder,
            ControlsVisibilityController visibilityBus)
    {
        super(controlsEventDispatcher, autoHideTarget, mediaStateHolder);
        this.visibilityBus = visibilityBus;
    }

    @Override
    public void onAttach(MediaItemConfig model) {
        super.onAttach(model);
        visibilityBus.listeners.add(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        visibilityBus.listeners.remove(this);
    }

    @Override
    public void updateVisibility(Boolean componentVisible) {
        // show() and hide() both end here, so a suppressed menu stays hidden even when asked to
        // show.
        super.updateVisibility(componentVisible && !suppressed);
    }

    @Override
    public void hide() {
        updateVisibility(false);
    }

    @Override
    public final void show() {
        updateVisibility(true);
    }

    @Override
    public void release() {
        super.release();
        visibilityBus = null;
    }

    @Override
    public void setSuppressed(boolean suppressed) {
        // Only stores the flag. The current visibility is left as is until the next
        // updateVisibility call applies it.
        this.suppressed = suppressed;
    }
}
