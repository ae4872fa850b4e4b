package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import player.PlayerComponent;

import controls.AutoHideTarget;

import app.event.PlaybackRateChangedEvent;
import app.event.PlaylistItemEvent;
import app.event.TimeEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.playback.listeners.OnPlaybackRateChangedListener;
import app.playback.listeners.OnPlaylistItemListener;
import app.playback.listeners.OnTimeListener;

import app.events2.ControlsEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.TimeEventDispatcher;

import player.webview.PlayerController;

import config.PlayerConfig;

import app.webplayer.WebPlayer;

import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import eventtypes.TimeEventType;

/**
 * Settings submenu listing playback rates as strings; whether it is offered depends on the config
 * and on time events.
 */
public final class PlaybackRateMenu extends SubmenuPresenter<String> implements OnPlaybackRateChangedListener, OnPlaylistItemListener, OnTimeListener {
    private WebPlayer playerState;
    private PlaybackEventDispatcher rateEvents;
    private PlaylistEventDispatcher playlistEvents;
    private TimeEventDispatcher timeEvents;
    private double playbackRate = 0;
    private boolean ratesAvailable = false;
    private MutableLiveData<Boolean> ratesAvailableLive = new MutableLiveData<>();
    private final PlayerController speedController;

    public PlaybackRateMenu(
            WebPlayer playerState,
            PlayerController speedController,
            PlaybackEventDispatcher rateEvents,
            PlaylistEventDispatcher playlistEvents,
            TimeEventDispatcher timeEvents,
            ControlsEventDispatcher controlsEventDispatcher,
            AutoHideTarget autoHideTarget)
    {
        super(controlsEventDispatcher, PlayerComponent.SETTINGS_PLAYBACK_SUBMENU, autoHideTarget);
        this.playerState = playerState;
        this.speedController = speedController;
        this.rateEvents = rateEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
    }

    /**
     * Labels come from String.valueOf, so a rate of 1 becomes "1.0", which selectRate later turns
     * back into a float.
     */
    private void applyRates(PlayerConfig model) {
        List<String> rates = new ArrayList<>();
        Arrays.sort(model.getPlaybackRates());
        double[] modelRates = model.getPlaybackRates();
        for (double rate : modelRates) {
            rates.add(String.valueOf(rate));
        }
        items.o(rates);
        // The current rate is formatted the same way as the items so that it matches one of the
        // labels.
        selected.o(String.valueOf(playerState.model.playbackRate));
        // The menu is only offered when there is a choice and the UI allows it
        ratesAvailable = rates.size() > 1 && model.getUiConfig().isPlaybackRatesEnabled();
        ratesAvailableLive.o(ratesAvailable);
    }

    @Override
    public void onAttach(PlayerConfig model) {
        super.onAttach(model);
        // The menu starts hidden and is only offered again once applyRates has read the config's
        // rates.
        ratesAvailableLive.o(false);
        rateEvents.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        timeEvents.addListener(TimeEventType.TIME, this);
        applyRates(model);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        rateEvents.removeListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        timeEvents.removeListener(TimeEventType.TIME, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent item) {
        // A new playlist item hides the menu, then recomputes availability from the current
        // config.
        ratesAvailableLive.o(false);
        applyRates(playerState.model.config);
    }

    public void selectRate(String rate) {
        super.onItemSelected(rate);
        // A null rate is still passed to onItemSelected, but it changes neither the speed nor the
        // selection.
        if (rate != null) {
            speedController.setPlaybackRate(Float.parseFloat(rate));
            selected.o(rate);
        }
    }

    @Override
    public void release() {
        super.release();
        playlistEvents = null;
        timeEvents = null;
        rateEvents = null;
        playerState = null;
    }

    @Override
    public LiveData<Boolean> getAvailableLive() {
        return ratesAvailableLive;
    }

    @Override
    public void onTime(TimeEvent buffer) {
        double bufferPlaybackRate = buffer.getDuration();
        // Only a change in the tracked value republishes availability; a value of -1 hides the
        // menu even when rates are available.
        if (bufferPlaybackRate == playbackRate) {
            return;
        }
        playbackRate = bufferPlaybackRate;
        ratesAvailableLive.o(playbackRate != -1 && ratesAvailable);
    }

    @Override
    public void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        // The label is formatted like the items. Availability returns to the config flag, which
        // undoes any hiding from onTime.
        selected.o(String.valueOf(event.getPlaybackRate()));
        ratesAvailableLive.o(ratesAvailable);
    }
}
