/*
 * Holds the message and code of the current error as LiveData and shows or hides the presenter
 * along with them. onAttach registers for setup errors, playback errors and playlist items, then
 * resets the pair to an empty message and code -1, which serve as the cleared values. onDetach
 * removes the same three listeners. An error event or a named-index event fills the pair and shows
 * the presenter. A timeline change hides the presenter and resets the pair.
 */
package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.ErrorEvent;
import app.event.IndexedTrackEvent;
import app.event.NamedIndexEvent;

import app.events2.ControlsEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.SetupEventDispatcher;

import app.playback.listeners.ErrorListener;
import app.playback.listeners.NamedIndexListener;
import app.playback.listeners.TimelineChangeListener;

import app.config.MediaItemConfig;

import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SetupEvent;

public final class ErrorPresenter extends BasePresenter implements ErrorListener, TimelineChangeListener, NamedIndexListener {

    // Dependencies
    private PlaybackEventDispatcher playbackEvents;
    private PlaylistEventDispatcher playlistEvents;
    private SetupEventDispatcher setupEvents;

    private MutableLiveData<String> errorMessage;
    private MutableLiveData<Integer> errorCode;

    public ErrorPresenter(SetupEventDispatcher setupEvents, ControlsEventDispatcher eventDispatcher, PlaybackEventDispatcher playbackEvents, PlaylistEventDispatcher playlistEvents) {
        super(eventDispatcher);
        this.playbackEvents = playbackEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;

        // Both start without a value, so before the first onAttach the getters return LiveData
        // whose value is null, not the cleared pair.
        errorMessage = new MutableLiveData<>();
        errorCode = new MutableLiveData<>();
    }

    @Override
    public void onAttach(MediaItemConfig session) {
        super.onAttach(session);
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        playbackEvents.addListener(PlaybackEvent.ERROR, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // The reset comes after registration, so each attach starts with a cleared error even if
        // an earlier session left one set.
        errorMessage.setValue("");
        errorCode.setValue(-1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        playbackEvents.removeListener(PlaybackEvent.ERROR, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void onError(ErrorEvent error) {
        errorMessage.setValue(error.getMessage());
        errorCode.setValue(error.getCode());
        updateVisibility(true);
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent event) {
        // Hiding comes before clearing, so observers see the view hidden before the message and
        // code return to their cleared values.
        updateVisibility(false);
        errorMessage.setValue("");
        errorCode.setValue(-1);
    }

    @Override
    public void onNamedIndex(NamedIndexEvent namedIndexEvent) {
        // The event's name fills the message slot and its index fills the code slot, shown exactly
        // as an error would be.
        errorMessage.setValue(namedIndexEvent.getName());
        errorCode.setValue(namedIndexEvent.getIndex());
        updateVisibility(true);
    }

    @Override
    public void release() {
        super.release();
        // After release the dispatchers are null, so onAttach or onDetach can no longer be called
        // on this instance.
        playbackEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }

    public LiveData<Integer> getErrorCode() {
        return errorCode;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

}
