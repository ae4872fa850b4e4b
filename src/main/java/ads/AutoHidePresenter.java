/*
 * Releases the controls' pointer hold and re-arms their auto-hide one delay after each attach, and
 * records in hiddenState that this happened. onAttach posts hideRunnable on a main-looper Handler.
 * onDetach removes any pending post. release runs onDetach through BasePresenter, then drops the
 * handler and the visibility controller.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import app.events2.ControlsEventDispatcher;

import controls.ControlsVisibilityController;

import player.webview.PlayerController;

import app.config.MediaItemConfig;

public final class AutoHidePresenter extends BasePresenter{

    // State
    public MutableLiveData<Boolean> hiddenState;

    // Handler for hiding controls
    public Handler handler;

    // Dependencies
    public ControlsVisibilityController controlsVisibility;
    public final PlayerController controller;

    /**
     * With 1000 ms, an attach at time t runs hideRunnable at about t + 1 s unless onDetach removes
     * it first.
     */
    private final int HIDE_DELAY_MS = 1000;

    public AutoHidePresenter(
            PlayerController controller,
            ControlsVisibilityController controlsVisibility,
            ControlsEventDispatcher controlsEventDispatcher
    ) {
        super(controlsEventDispatcher);
        this.controller = controller;
        this.controlsVisibility = controlsVisibility;

        // Initialize state
        hiddenState = new MutableLiveData<>();

        // The main looper runs hideRunnable on the UI thread, where MutableLiveData.setValue has
        // to be called.
        handler = new Handler(Looper.getMainLooper());
    }

    /*
     * Lifecycle Methods
     */
    @Override
    public void onAttach(MediaItemConfig owner) {
        super.onAttach(owner);
        // HIDE_DELAY_MS after each attach, hideRunnable releases the pointer hold and re-arms the
        // controls' auto-hide.
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear handler
        if (handler != null) {
            // Removes only a pending post; a run that has already fired is not undone.
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void release() {
        super.release();
        // Nulled after super.release, whose onDetach still needs the handler; the null check in
        // onDetach covers any later detach.
        handler = null;
        controlsVisibility = null;
    }

    /**
     * Calls controlsVisibility, then hiddenState gets true.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Hide controls from handler
            controlsVisibility.scheduleAutoHide();
            controlsVisibility.setPointerOver(false);
            hiddenState.setValue(true);
        }
    };
}
