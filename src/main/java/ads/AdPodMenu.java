/*
 * Runs a menu that shows only when the attached media item carries an ad pod, and publishes that
 * fact as hasAdPod. On attach it reads the pod from the session config, sets hasAdPod and the
 * visibility from whether the pod is present, and registers for ad-break start and end. onDetach
 * removes those two listeners. When a pod is present, setAdPodVisible and hide act only if the pod
 * is live.
 */
package ads;

import androidx.lifecycle.MutableLiveData;

import app.event.CueEvent;
import app.event.SourceEvent;

import app.events2.AdEventDispatcher;
import app.events2.ControlsEventDispatcher;

import app.playback.listeners.CueListener;
import app.playback.listeners.SourceListener;

import controls.AutoHideTarget;
import controls.ControlsVisibilityController;

import session.AdPod;
import app.config.MediaItemConfig;

import state.MediaStateHolder;

import player.events.AdEvent;

public final class AdPodMenu extends BaseMenu implements
    CueListener, SourceListener, AdViewModel {

    // Dependencies
    private AdEventDispatcher adEvents;

    // Outwards dependencies
    public MutableLiveData<Boolean> hasAdPod;

    // Internal
    public AdPod adPod;

    public AdPodMenu(
        MediaStateHolder mediaState,
        ControlsVisibilityController controlsVisibility,
        AutoHideTarget autoHideTarget,
        ControlsEventDispatcher eventBus,
        AdEventDispatcher adEvents) {
        super(eventBus, autoHideTarget, mediaState, controlsVisibility);
        this.adEvents = adEvents;

        hasAdPod = new MutableLiveData<>(false);
    }

    @Override
    public void onCue(CueEvent cueEvent) {
        updateVisibility(false);
    }

    @Override
    public void onAttach(MediaItemConfig session) {
        super.onAttach(session);
        // The pod may be null, and it stays stored after onDetach, so onSource still reads the pod
        // from the last attach.
        adPod = session.getAdPod();
        hasAdPod.setValue(adPod != null);
        updateVisibility(adPod != null);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
    }

    public void setAdPodVisible(boolean visible) {
        // A non-live pod returns early. With no pod at all, the call goes through:
        // setAdPodVisible(true) updates visibility and calls show.
        if (adPod != null && !adPod.isLive()) return;
        updateVisibility(visible);
        if (visible) show();
    }

    @Override
    public void hide() {
        // Hiding needs a live pod, so with no pod or a non-live pod this call does nothing.
        if (adPod != null && adPod.isLive()) super.hide();
    }

    @Override
    public void release() {
        super.release();
        adEvents = null;
    }

    @Override
    public void onSource(SourceEvent sourceEvent) {
        updateVisibility(adPod != null);
    }
}
