/*
 * Presents the playback speed submenu. Rates from the item config become string items, and the
 * player's current rate becomes the selection. A user's pick is parsed back to a float for the
 * player controller. Availability combines the config's rate list and UI switch with the end value
 * carried by buffer range events. Each playlist item change recomputes it from the player's
 * current config. Listeners are added in onAttach and removed in onDetach.
 */
package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import player.PlayerComponent;

import controls.AutoHideTarget;

import app.event.BufferRangeEvent;
import app.event.IndexedTrackEvent;
import app.event.TimeEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.playback.listeners.TimeListener;
import app.playback.listeners.TimelineChangeListener;
import app.playback.listeners.BufferRangeListener;

import app.events2.ControlsEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.TimeEventDispatcher;

import player.webview.PlayerController;

import app.config.MediaItemConfig;

import app.webplayer.WebPlayer;

import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;

public final class PlaybackRateMenu extends SubmenuPresenter<String> implements TimeListener, TimelineChangeListener, BufferRangeListener {
    private WebPlayer webPlayer;
    private PlaybackEventDispatcher rateEvents;
    private PlaylistEventDispatcher playlistEvents;
    private TimeEventDispatcher timeEvents;
    /**
     * Last end value seen from buffer range events. Only a change republishes availability.
     */
    private double duration = 0;
    /**
     * Flag taken from the config: true when more than one rate exists and the UI enables rates.
     */
    private boolean ratesAvailable = false;
    private MutableLiveData<Boolean> ratesAvailableLive = new MutableLiveData<>();
    private final PlayerController speedController;

    public PlaybackRateMenu(
            WebPlayer webPlayer,
            PlayerController speedController,
            PlaybackEventDispatcher rateEvents,
            PlaylistEventDispatcher playlistEvents,
            TimeEventDispatcher timeEvents,
            ControlsEventDispatcher controlsEventDispatcher,
            AutoHideTarget autoHideTarget)
    {
        super(controlsEventDispatcher, PlayerComponent.SETTINGS_PLAYBACK_SUBMENU, autoHideTarget);
        this.webPlayer = webPlayer;
        this.speedController = speedController;
        this.rateEvents = rateEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
    }

    private void applyRates(MediaItemConfig model) {
        List<String> rates = new ArrayList<>();
        Arrays.sort(model.getPlaybackRates());
        double[] modelRates = model.getPlaybackRates();
        for (double rate : modelRates) {
            // String.valueOf keeps a decimal part for whole rates, so 1 becomes "1.0". selectRate
            // parses these strings back.
            rates.add(String.valueOf(rate));
        }
        items.setValue(rates);
        // The current rate is turned into a string the same way, so it can match an item string.
        selected.setValue(String.valueOf(webPlayer.state.playbackRate));
        // The menu is only offered when there is a choice and the UI allows it
        ratesAvailable = rates.size() > 1 && model.getUiConfig().isPlaybackRatesEnabled();
        ratesAvailableLive.setValue(ratesAvailable);
    }

    @Override
    public void onAttach(MediaItemConfig model) {
        super.onAttach(model);
        // Availability starts false, and applyRates then sets it from this item's config.
        ratesAvailableLive.setValue(false);
        rateEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        timeEvents.addListener(SeekEvent.TIME, this);
        applyRates(model);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        rateEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        timeEvents.removeListener(SeekEvent.TIME, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent item) {
        ratesAvailableLive.setValue(false);
        // Cleared so that the new item's first time event republishes availability.
        duration = 0;
        applyRates(webPlayer.state.config);
    }

    public void selectRate(String rate) {
        super.onItemSelected(rate);
        // A null rate is passed to onItemSelected but changes neither the player nor the
        // selection.
        if (rate != null) {
            speedController.setPlaybackRate(Float.parseFloat(rate));
            selected.setValue(rate);
        }
    }

    @Override
    public void release() {
        super.release();
        playlistEvents = null;
        timeEvents = null;
        rateEvents = null;
        webPlayer = null;
    }

    @Override
    public LiveData<Boolean> getVisibility() {
        return ratesAvailableLive;
    }

    @Override
    public void onBufferRange(BufferRangeEvent buffer) {
        double eventDuration = buffer.getEnd();
        // Repeated ranges with the same end are ignored. An end of -1 hides the menu even when
        // rates are configured.
        if (eventDuration == duration) {
            return;
        }
        duration = eventDuration;
        ratesAvailableLive.setValue(duration != -1 && ratesAvailable);
    }

    @Override
    public void onPlaybackRateChanged(TimeEvent event) {
        // The label is formatted like the items. Availability returns to the config flag, which
        // undoes any hiding from onBufferRange.
        selected.setValue(String.valueOf(event.getPlaybackRate()));
        ratesAvailableLive.setValue(ratesAvailable);
    }
}
