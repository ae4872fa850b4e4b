/*
 * Drives the player controls from four menus: quality, audio, captions and playback rate. It
 * observes each menu's visibility and selection LiveData and turns them into state that the views
 * observe. A visibility change rebuilds a component-to-visible map and the controlsVisible flag,
 * and hides the presenter when no menu is open. A selection stores the chosen quality or rate,
 * sets showControls and hides the presenter. Showing the presenter outside fullscreen pauses
 * playback and suppresses the other components. onAttach resets this state and posts the observer
 * binding to the handler. onDetach removes the listeners, cancels a pending bind and removes all
 * eight observers.
 */
package ads;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.event.AutoPlayEvent;
import app.event.IndexedTrackEvent;

import app.events2.ControlsEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.PlaylistEventDispatcher;

import app.playback.listeners.AutoPlayListener;
import app.playback.listeners.TimelineChangeListener;

import app.webplayer.PlayerModel;

import controls.ComponentState;
import controls.ComponentUtils;
import controls.ControlComponent;
import controls.ControlsVisibilityController;

import quality.QualityLevel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import player.PlayerComponent;
import player.PlayerState;
import player.events.FullscreenEvent;
import player.events.PlaylistEvent;
import player.webview.PlayerController;

import app.config.MediaItemConfig;

/**
 * Handles behavior and update model for visibility of user interface player controls.
 */
public final class PlayerControlsPresenter extends BasePresenter implements
        AutoPlayListener, TimelineChangeListener {

    // Operational Details
    private PlaylistEventDispatcher playlistEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private final PlayerController controller;
    /**
     * The handler is used only to defer bindObservers and to cancel that deferred call.
     */
    private Handler handler;

    // References
    private List<ControlComponent> components;
    private ControlsVisibilityController controlsVisibility;

    // Player Components
    private QualityMenuPresenter qualityMenu;
    private CaptionsMenuPresenter captionsMenu;
    private AudioTrackMenu audioMenu;
    private PlaybackRateMenu rateMenu;
    private PlayerModel model;

    /**
     * This holds a snapshot of the model state, taken on attach and on each show. Hiding reads the
     * snapshot instead of the live state.
     */
    private PlayerState playerState;
    /**
     * suppressOthers from the previous visibility change. Components are toggled only when the new
     * value differs from it.
     */
    boolean lastSuppressOthers = false;

    // Model Details
    private MutableLiveData<HashMap<PlayerComponent, Boolean>> menuVisibility;
    private MutableLiveData<Boolean> controlsVisible;
    private MutableLiveData<Boolean> fullscreen;
    private MutableLiveData<Boolean> showControls;
    private MutableLiveData<QualityLevel> selectedQuality;
    private MutableLiveData<String> selectedRate;
    private MutableLiveData<PlayerComponent> activeItem;

    // Observers
    private Observer<Object> qualityVisibilityObserver;
    private Observer<Object> audioVisibilityObserver;
    private Observer<Object> rateVisibilityObserver;
    private Observer<Object> captionsVisibilityObserver;
    private Observer<Object> qualitySelectionObserver;
    private Observer<Object> audioSelectionObserver;
    private Observer<Object> rateSelectionObserver;
    private Observer<Object> captionsSelectionObserver;
    /**
     * One Runnable instance is kept so removeCallbacks in onDetach matches the exact task that was
     * posted. A fresh method reference at each call would not match.
     */
    private final Runnable bindTask = this::bindObservers;

    // End Model


    public PlayerControlsPresenter(ControlsEventDispatcher eventBus,
                                   PlaylistEventDispatcher playlistEvents,
                                   FullscreenEventDispatcher fullscreenEvents,
                                   QualityMenuPresenter qualityMenu,
                                   CaptionsMenuPresenter captionsMenu,
                                   AudioTrackMenu audioMenu,
                                   PlaybackRateMenu rateMenu,
                                   Handler handler,
                                   PlayerController controller,
                                   PlayerModel model,
                                   List<ControlComponent> components,
                                   ControlsVisibilityController controlsVisibility) {
        super(eventBus);
        this.playlistEvents = playlistEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.controller = controller;
        this.model = model;
        this.components = components;
        this.controlsVisibility = controlsVisibility;
        this.handler = handler;
        this.qualityMenu = qualityMenu;
        this.captionsMenu = captionsMenu;
        this.audioMenu = audioMenu;
        this.rateMenu = rateMenu;

        // These are created empty. Their starting values are assigned on each attach, except
        // menuVisibility and activeItem.
        menuVisibility = new MutableLiveData<>();
        controlsVisible = new MutableLiveData<>();
        fullscreen = new MutableLiveData<>();
        showControls = new MutableLiveData<>();
        selectedQuality = new MutableLiveData<>();
        selectedRate = new MutableLiveData<>();
        activeItem = new MutableLiveData<>();
    }

    @Override
    public void onAttach(final MediaItemConfig session) {
        super.onAttach(session);
        // Both registrations are undone in onDetach, so every attach must be paired with a detach.
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        controlsVisible.setValue(false);
        fullscreen.setValue(false);
        showControls.setValue(false);
        // A null quality means none has been chosen for this session yet.
        selectedQuality.setValue(null);
        selectedRate.setValue("");
        playerState = model.getState();
        // The observers are bound in a posted task, after onAttach returns. Until that task runs,
        // the observer fields are null; onDetach drops the task if it has not run yet.
        handler.post(bindTask);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        // The pending bind is cancelled first, so it cannot register observers after detach.
        handler.removeCallbacks(bindTask);
        qualityMenu.getVisibility().removeObserver(qualityVisibilityObserver);
        audioMenu.getVisibility().removeObserver(audioVisibilityObserver);
        rateMenu.getVisibility().removeObserver(rateVisibilityObserver);
        captionsMenu.getVisibility().removeObserver(captionsVisibilityObserver);
        qualityMenu.getSelected().removeObserver(qualitySelectionObserver);
        audioMenu.getSelected().removeObserver(audioSelectionObserver);
        rateMenu.getSelected().removeObserver(rateSelectionObserver);
        captionsMenu.getSelected().removeObserver(captionsSelectionObserver);
    }

    /**
     * The value must be a QualityLevel. Any other type throws ClassCastException.
     */
    private void onQualitySelected(Object o) {
        selectedQuality.setValue((QualityLevel) o);
        showControls.setValue(true);
        updateVisibility(false);
    }

    private void onRateSelected(Object o) {
        // The rate value must be a String; any other type throws ClassCastException, just as for
        // quality.
        selectedRate.setValue((String) o);
        showControls.setValue(true);
        updateVisibility(false);
    }

    /**
     * The selected value is ignored. Captions and audio selections only reveal the controls and
     * hide the presenter.
     */
    private void onCaptionsSelected(Object o) {
        showControls.setValue(true);
        updateVisibility(false);
    }

    private void onAudioSelected(Object o) {
        showControls.setValue(true);
        updateVisibility(false);
    }

    private void onCaptionsVisibilityChanged(Object o) {
        updateMenuVisibility();
    }

    private void onRateVisibilityChanged(Object o) {
        updateMenuVisibility();
    }

    private void onAudioVisibilityChanged(Object o) {
        updateMenuVisibility();
    }

    /**
     * Reads each menu's current value in the order quality, audio, captions, rate. For example,
     * with quality true, audio false, captions null and rate false, the map has three entries, the
     * first visible menu is quality, and controlsVisible becomes true. If every menu is false,
     * controlsVisible becomes false and the presenter is hidden. Only the presence of an open menu
     * matters; which menu it is goes unused.
     */
    private void updateMenuVisibility() {
        HashMap<PlayerComponent, Boolean> pairs = new HashMap<>();
        PlayerComponent visibleComponent = null;
        List<ComponentState> itemList = Arrays.asList(qualityMenu, audioMenu, captionsMenu, rateMenu);
        for (ComponentState item : itemList) {
            Boolean visible = item.getVisibility().getValue();
            if (visible == null) continue;
            pairs.put(item.getComponent(), visible);
            if (visible && visibleComponent == null) visibleComponent = item.getComponent();
        }
        boolean visible = visibleComponent != null;
        controlsVisible.setValue(visible);
        menuVisibility.setValue(pairs);
        // This path only hides the presenter. Opening a menu never shows the presenter from here.
        if (!visible) updateVisibility(false);
    }

    private void onQualityVisibilityChanged(Object o) {
        updateMenuVisibility();
    }


    /**
     * A null argument counts as false, and nothing happens unless the visibility actually changes.
     * suppressOthers means the presenter is shown while fullscreen (exposed as
     * isFullscreen) is false. Components are toggled only when suppressOthers changes.
     */
    @Override
    public void updateVisibility(Boolean visible) {
        Boolean visibility = getVisibilityState().getValue();
        boolean lastVisible = visibility != null ? visibility : false;
        boolean newVisible = visible != null ? visible : false;
        if (lastVisible != newVisible) {
            super.updateVisibility(newVisible);
            Boolean fullscreenValue = isFullscreen().getValue();
            boolean wasFullscreen = fullscreenValue != null ? fullscreenValue : false;
            // Example: shown while fullscreen is false gives suppressOthers true, which differs
            // from the stored false, so all components are suppressed. Hiding later gives false
            // and lifts the suppression. Showing while fullscreen is true gives false, so nothing
            // is toggled.
            boolean suppressOthers = visible && !wasFullscreen;
            if (suppressOthers != lastSuppressOthers) ComponentUtils.setAllSuppressed(components, suppressOthers);
            Boolean fullscreenNow = isFullscreen().getValue();
            boolean inFullscreen = fullscreenNow != null ? fullscreenNow : false;
            // Pause playback while shown and resume it on hide if it was playing before
            if (visible) playerState = model.getState();
            if (visible && model.getState() == PlayerState.PLAYING && !inFullscreen) controller.pause();
            // This compares the state saved at the last show (or at attach), not the current one.
            // Playback resumes only if it was playing when the presenter was shown and
            // fullscreen is false.
            if (!visible && playerState == PlayerState.PLAYING && !inFullscreen) controller.play();
            // The pointer-over flag follows the new visibility on every real change, in both
            // directions.
            controlsVisibility.setPointerOver(newVisible);
            // The stored value is updated only inside a real visibility change, so the next
            // comparison uses the last applied state.
            lastSuppressOthers = suppressOthers;
        }
    }

    /**
     * observeForever keeps each observer until it is removed explicitly, which is why onDetach
     * removes all eight. Each observer also receives its LiveData's current value at once if one
     * is set. A menu that already has a selection therefore sets showControls and hides the
     * presenter as soon as binding runs.
     */
    private void bindObservers() {
        // New lambdas are created on every bind. The fields hold this attach's instances, which
        // are the ones onDetach must remove.
        qualityVisibilityObserver = o -> onQualityVisibilityChanged(o);
        audioVisibilityObserver = o -> onAudioVisibilityChanged(o);
        rateVisibilityObserver = o -> onRateVisibilityChanged(o);
        captionsVisibilityObserver = o -> onCaptionsVisibilityChanged(o);
        qualitySelectionObserver = o -> onQualitySelected(o);
        audioSelectionObserver = o -> onAudioSelected(o);
        rateSelectionObserver = o -> onRateSelected(o);
        captionsSelectionObserver = o -> onCaptionsSelected(o);
        qualityMenu.getVisibility().observeForever(qualityVisibilityObserver);
        audioMenu.getVisibility().observeForever(audioVisibilityObserver);
        rateMenu.getVisibility().observeForever(rateVisibilityObserver);
        captionsMenu.getVisibility().observeForever(captionsVisibilityObserver);
        qualityMenu.getSelected().observeForever(qualitySelectionObserver);
        audioMenu.getSelected().observeForever(audioSelectionObserver);
        rateMenu.getSelected().observeForever(rateSelectionObserver);
        captionsMenu.getSelected().observeForever(captionsSelectionObserver);
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent indexedTrackEvent) {
        // A timeline change always requests a hide. The call does nothing if the presenter is
        // already hidden.
        updateVisibility(false);
    }

    @Override
    public void onAutoPlay(AutoPlayEvent autoPlayEvent) {
        // Not fullscreen forces a hide. fullscreen follows the event's flag, and while
        // it is true updateVisibility skips both pause and resume.
        if (!autoPlayEvent.isAutoPlay()) updateVisibility(false);
        // The hide above runs before fullscreen is updated, so its resume check still sees the
        // previous fullscreen value.
        fullscreen.setValue(autoPlayEvent.isAutoPlay());
    }

    @Override
    public void release() {
        super.release();
        playlistEvents = null;
        fullscreenEvents = null;
        model = null;
    }

    /* Public Methods */
    public LiveData<Boolean> isFullscreen() {
        return fullscreen;
    }

    public LiveData<Boolean> getControlsVisible() {
        return controlsVisible;
    }

    public LiveData<PlayerComponent> getActiveItem() {
        return activeItem;
    }

    public LiveData<HashMap<PlayerComponent, Boolean>> getMenuVisibility() {
        return menuVisibility;
    }

    public LiveData<String> getSelectedRate() {
        return selectedRate;
    }

    /**
     * This is the only place activeItem is written. Attach does not reset it, so the value carries
     * over between sessions.
     */
    public void setActiveItem(PlayerComponent activeItem) {
        this.activeItem.setValue(activeItem);
    }

    public LiveData<QualityLevel> getSelectedQuality() {
        return selectedQuality;
    }

    /**
     * Each selection handler also sets this to true, and every onAttach resets it to false.
     */
    public void setShowControls(boolean showControls) {
        this.showControls.setValue(showControls);
    }

    public LiveData<Boolean> getShowControls() {
        return showControls;
    }
    /* End Public Methods */
}
