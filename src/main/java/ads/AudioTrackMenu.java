package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import player.PlayerComponent;

import controls.AutoHideTarget;

import app.event.AudioTrackChangedEvent;
import app.event.AudioTracksEvent;
import app.event.PlaylistItemEvent;

import java.util.List;

import app.playback.listeners.OnAudioTrackChangedListener;
import app.playback.listeners.OnAudioTracksListener;
import app.playback.listeners.OnPlaylistItemListener;

import app.events2.AudioTrackEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.PlaylistEventDispatcher;

import player.webview.AudioTrackController;

import config.PlayerConfig;

import eventtypes.AudioTrackEventType;
import eventtypes.PlaylistEventType;

import tracks.AudioTrack;

/**
 * Submenu of audio tracks that is offered only when more than one track is known.
 */
public final class AudioTrackMenu extends SubmenuPresenter<AudioTrack> implements OnAudioTrackChangedListener, OnAudioTracksListener, OnPlaylistItemListener {

    private MutableLiveData<Boolean> hasAudioTracksLive = new MutableLiveData<>();
    private AudioTrackEventDispatcher trackEvents;
    private PlaylistEventDispatcher playlistEvents;
    private AudioTrackController trackSelector;

    public AudioTrackMenu(
            AudioTrackEventDispatcher audioTrackEventDispatcher,
            PlaylistEventDispatcher playlistEvents,
            ControlsEventDispatcher controlsEventDispatcher,
            AutoHideTarget autoHideTarget,
            AudioTrackController trackSelector)
    {
        super(controlsEventDispatcher, PlayerComponent.SETTINGS_AUDIOTRACKS_SUBMENU, autoHideTarget);
        this.trackEvents = audioTrackEventDispatcher;
        this.playlistEvents = playlistEvents;
        this.trackSelector = trackSelector;
    }

    /**
     * A null list, as left by a playlist item change, counts as having no tracks.
     */
    private boolean hasMultipleTracks() {
        return items.getValue() != null && items.getValue().size() > 1;
    }

    @Override
    public void onAudioTrackAttempt(AudioTrackChangedEvent event) {
        int index = event.getCurrentTrack();
        List<AudioTrack> list = items.getValue();
        AudioTrack item = null;
        // A negative or out-of-range index leaves nothing selected and hides the menu; for
        // example, index 3 with three tracks.
        if (list != null && index < list.size() && index >= 0) {
            item = list.get(index);
        }
        hasAudioTracksLive.o(item != null && hasMultipleTracks());
        selected.o(item);
    }

    @Override
    public void onAttach(PlayerConfig model) {
        super.onAttach(model);
        trackEvents.addListener(AudioTrackEventType.AUDIO_TRACKS, this);
        trackEvents.addListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        hasAudioTracksLive.o(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        trackEvents.removeListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        trackEvents.removeListener(AudioTrackEventType.AUDIO_TRACKS, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public void onTrackList(AudioTracksEvent trackList) {
        items.o(trackList.getAudioTracks());
        // For a non-empty list, the event's current index has to be in range or get throws.
        if (!trackList.getAudioTracks().isEmpty()) {
            selected.o(trackList.getAudioTracks().get(trackList.getCurrentTrack()));
        } else {
            selected.o(null);
        }
        hasAudioTracksLive.o(hasMultipleTracks());
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent item) {
        // A new playlist item clears the tracks and hides the menu until the next track list
        // arrives.
        items.o(null);
        selected.o(null);
        hasAudioTracksLive.o(false);
    }

    /**
     * The track is found by equality through indexOf, so the first match wins. An item not in the
     * list is still passed to onItemSelected but never reaches the controller.
     */
    public void selectTrack(AudioTrack item) {
        super.onItemSelected(item);
        Integer index = null;
        List<AudioTrack> items = this.items.getValue();
        if (items != null && items.contains(item)) {
            index = items.indexOf(item);
        }
        if (index != null) {
            trackSelector.setCurrentAudioTrack(index);
        }
    }

    @Override
    public void release() {
        super.release();
        playlistEvents = null;
        trackEvents = null;
        trackSelector = null;
    }

    @Override
    public LiveData<Boolean> getAvailableLive() {
        return hasAudioTracksLive;
    }
}
