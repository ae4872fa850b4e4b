package ads;

import androidx.lifecycle.LiveData;

import controls.AutoHideTarget;

import app.events2.ControlsEventDispatcher;

import player.MediaState;

import state.MediaStateHolder;

/**
 * Exposes the holder's mediaState as the selected item.
 */
public abstract class SelectableSubmenuPresenter extends BaseControlsPresenter {
    // Dependencies declared once
    private MediaStateHolder selection;

    public SelectableSubmenuPresenter(
            ControlsEventDispatcher controlsEventDispatcher,
            AutoHideTarget autoHideTarget,
            MediaStateHolder selection
    ) {
        super(controlsEventDispatcher, autoHideTarget);
        this.selection = selection;
    }

    public LiveData<MediaState> getSelectedItem() {
        // Returned as is, so observers see the holder's own LiveData.
        return selection.mediaState;
    }

    @Override
    public void release() {
        super.release();
        selection = null;
    }
}
