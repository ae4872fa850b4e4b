/*
 * Holds the shared state of a settings submenu: its items, its selected item, whether it should be
 * shown, and the PlayerComponent it stands for. Subclasses fill these LiveData from their own
 * events. onAttach resets items before a subclass's onAttach continues, and onItemSelected shows
 * the controls before any subclass selection logic runs.
 */
package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import player.PlayerComponent;

import controls.AutoHideTarget;
import controls.ComponentState;

import app.events2.ControlsEventDispatcher;

import app.config.MediaItemConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for submenu-type presenters
 * (e.g., captions menu, quality menu).
 *
 * Adds:
 * - LiveData for submenu items and current selection
 * - Generic handling of selection
 */
public abstract class SubmenuPresenter<T> extends BaseControlsPresenter implements ComponentState {

    // State
    protected MutableLiveData<List<T>> items;
    protected MutableLiveData<T> selected;
    protected MutableLiveData<Boolean> hasItems;

    private PlayerComponent submenuType;

    public SubmenuPresenter(
            ControlsEventDispatcher controlsEventDispatcher,
            PlayerComponent submenuComponent,
            AutoHideTarget autoHideTarget
    ) {
        super(controlsEventDispatcher, autoHideTarget);
        this.submenuType = submenuComponent;

        items = new MutableLiveData<>();
        selected = new MutableLiveData<>();
        // All three start with no value; subclasses set hasItems on attach and whenever their list
        // changes.
        hasItems = new MutableLiveData<>();
    }

    /*
     * Lifecycle
     */
    @Override
    public void onAttach(MediaItemConfig owner) {
        super.onAttach(owner);
        // Each attach replaces the previous list, so observers receive an empty list rather than
        // null.
        items.setValue(new ArrayList<>());
    }

    public void onItemSelected(T selectedItem) {
        // Show controls after selection
        showControls();
    }

    /*
     * LiveData accessors
     */
    public LiveData<T> getSelected() {
        return selected;
    }

    public LiveData<List<T>> getItems() {
        return items;
    }

    @Override
    public final PlayerComponent getComponent() {
        // Fixed at construction; because this method is final, every subclass reports the
        // component passed to the constructor.
        return submenuType;
    }
}
