package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.LoopEvent;

import app.events2.ControlsEventDispatcher;

import app.playback.listeners.LoopListener;

import player.events.ControlsEvent;

import app.config.MediaItemConfig;

/**
 * Abstract base class for controls presenters that can be attached to an owner
 * and respond to ControlsEvent events. Simplifies the pattern of hide/show logic and event handling.
 */
public abstract class BasePresenter implements LoopListener {

    protected ControlsEventDispatcher eventBus;
    /**
     * Set by onAttach and cleared by onDetach; a second attach detaches first.
     */
    protected boolean attached;
    // Internal visibility state
    private MutableLiveData<Boolean> visibilityState;
    /**
     * Separate from visibilityState: this follows setVisible and visibility events, while
     * visibilityState follows updateVisibility.
     */
    public MutableLiveData<Boolean> visible;

    /**
     * Constructor for presenters that need event bus dependency.
     * @param eventBus The ControlsEventDispatcher to register with
     */
    public BasePresenter(ControlsEventDispatcher eventBus) {
        this.eventBus = eventBus;
        visibilityState = new MutableLiveData<>(false); 
        visible = new MutableLiveData<>(false);
    }

    /**
     * Callback when presenter is attached to an owner.
     * Override to add custom attachment logic and register event handlers.
     * @param owner The owner the presenter is attached to
     */
    public void onAttach(MediaItemConfig owner) {
        // onDetach is overridable, so a repeated attach also runs the subclass's detach steps
        // before the same events go to it again.
        if (attached){
            onDetach();
        }

        // visibilityState starts each attach at false.
        updateVisibility(false);
        eventBus.addListener(ControlsEvent.CONTROLS, this);
        setVisible(true);
        attached = true;
    }

    public void setVisible(Boolean visible){
        this.visible.setValue(visible);
    }

    /**
     * Callback when presenter is detached from its owner.
     * Override to add custom detachment logic and unregister event handlers.
     */
    public void onDetach() {
        eventBus.removeListener(ControlsEvent.CONTROLS, this);
        attached = false;
    }

    /**
     * Gets a LiveData that can be observed for visibility state.
     */
    public LiveData<Boolean> getVisibilityState() {
        return visibilityState;
    }

    /**
     * Updates the visibility state and notifies observers.
     * Can be overridden by subclasses to add custom logic.
     */
    public void updateVisibility(Boolean isVisible) {
        // Null counts as false, and a null current value always gets the new value. Example:
        // current false, new null gives no change; current null, new false is set.
        if ((visibilityState.getValue() != null ? visibilityState.getValue() : false)
                != (isVisible != null ? isVisible : false)
                || visibilityState.getValue() == null) {
            visibilityState.setValue(isVisible);
        }
    }

    /**
     * Cleans up resources when the presenter is no longer needed.
     */
    public void release() {
        // Runs the subclass onDetach while subclass fields are still set; subclasses must clear
        // their own fields only after calling super.release.
        onDetach();
        eventBus = null;
    }

    /**
     * Handles visibility events about the Controls Panel
     * Subclasses may override this to implement custom visibility logic.
     */
    @Override
    public void onLoop(LoopEvent event) {
        setVisible(event.isLooping());
    }
}
