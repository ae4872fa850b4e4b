/*
 * Presents the audio-track submenu. Track lists from the player fill the item list, and
 * index-based attempts pick the selected track. A user's choice is turned back into an index for
 * the track controller. Listeners are registered in onAttach and removed in onDetach. A playlist
 * item change clears the list and the selection until a new list arrives. The menu is reported
 * visible only while more than one track is known, through the LiveData returned by getVisibility.
 */
package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import player.PlayerComponent;

import controls.AutoHideTarget;

import app.event.AttemptEvent;
import app.event.TrackListEvent;
import app.event.IndexedTrackEvent;

import java.util.List;

import app.playback.listeners.AttemptListener;
import app.playback.listeners.TrackListListener;
import app.playback.listeners.TimelineChangeListener;

import app.events2.AudioTrackEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.PlaylistEventDispatcher;

import player.webview.AudioTrackController;

import app.config.MediaItemConfig;

import player.events.AudioTrackEvent;
import player.events.PlaylistEvent;

import audio.AudioTrack;

public final class AudioTrackMenu extends SubmenuPresenter<AudioTrack> implements AttemptListener, TrackListListener, TimelineChangeListener {

    /**
     * Backs getVisibility. It is false on attach and after an item change, and true only while the
     * list holds two or more tracks.
     */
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
     * One track gives nothing to choose, so it counts the same as none. An unset list is treated
     * as empty.
     */
    private boolean hasMultipleTracks() {
        return items.getValue() != null && items.getValue().size() > 1;
    }

    @Override
    public void onAttempt(AttemptEvent event) {
        // The event carries a position in the current list. Any value outside 0..size-1, for
        // example 3 in a three-track list, leaves item null, so the selection is cleared and the
        // menu hidden.
        int index = event.getAttempt();
        List<AudioTrack> list = items.getValue();
        AudioTrack item = null;
        if (list != null && index < list.size() && index >= 0) {
            item = list.get(index);
        }
        hasAudioTracksLive.setValue(item != null && hasMultipleTracks());
        selected.setValue(item);
    }

    @Override
    public void onAttach(MediaItemConfig model) {
        super.onAttach(model);
        // Subscribes to track list, track change and playlist item events. Visibility starts false
        // until a list with several tracks arrives.
        trackEvents.addListener(AudioTrackEvent.AUDIO_TRACKS, this);
        trackEvents.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        hasAudioTracksLive.setValue(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        trackEvents.removeListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        trackEvents.removeListener(AudioTrackEvent.AUDIO_TRACKS, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void onTrackList(TrackListEvent trackList) {
        items.setValue(trackList.getTracks());
        // The selected track is the entry at the event's count. An empty list skips that lookup
        // and clears the selection instead.
        if (!trackList.getTracks().isEmpty()) {
            selected.setValue(trackList.getTracks().get(trackList.getCount()));
        } else {
            selected.setValue(null);
        }
        hasAudioTracksLive.setValue(hasMultipleTracks());
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent item) {
        // The tracks belonged to the previous item, so list, selection and visibility are all
        // cleared until the next track list.
        items.setValue(null);
        selected.setValue(null);
        hasAudioTracksLive.setValue(false);
    }

    public void selectTrack(AudioTrack item) {
        super.onItemSelected(item);
        Integer index = null;
        List<AudioTrack> items = this.items.getValue();
        // Tracks are matched with equals. A track not in the current list is still passed to
        // onItemSelected, but no index is sent to the controller.
        if (items != null && items.contains(item)) {
            index = items.indexOf(item);
        }
        if (index != null) {
            trackSelector.setAudioTrack(index);
        }
    }

    @Override
    public void release() {
        super.release();
        // onDetach uses these references, so it has to run before release.
        playlistEvents = null;
        trackEvents = null;
        trackSelector = null;
    }

    @Override
    public LiveData<Boolean> getVisibility() {
        return hasAudioTracksLive;
    }
}
