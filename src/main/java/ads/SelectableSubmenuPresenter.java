/*
 * Gives a controls presenter read access to the media state held by a MediaStateHolder. release
 * drops the holder after the base cleanup, so getMediaState must not be called after release.
 */
package ads;

import androidx.lifecycle.LiveData;

import controls.AutoHideTarget;

import app.events2.ControlsEventDispatcher;

import player.MediaState;

import state.MediaStateHolder;

/**
 * Exposes the holder's mediaState.
 */
public abstract class SelectableSubmenuPresenter extends BaseControlsPresenter {
    // Dependencies declared once
    private MediaStateHolder mediaStateHolder;

    public SelectableSubmenuPresenter(
            ControlsEventDispatcher controlsEventDispatcher,
            AutoHideTarget autoHideTarget,
            MediaStateHolder mediaStateHolder
    ) {
        super(controlsEventDispatcher, autoHideTarget);
        this.mediaStateHolder = mediaStateHolder;
    }

    public LiveData<MediaState> getMediaState() {
        // Returns the holder's own LiveData, so observers follow the holder directly.
        return mediaStateHolder.mediaState;
    }

    @Override
    public void release() {
        super.release();
        mediaStateHolder = null;
    }
}
