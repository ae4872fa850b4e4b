/*
 * Keeps the caption submenu's track list, selection and visibility in step with caption and
 * playlist events, and passes the user's choice on to the subtitles controller. onAttach
 * subscribes to both dispatchers. onSegments filters the event's tracks down to the CAPTIONS kind,
 * publishes them and picks the selected one by the event's count. onSeek and onTimelineChanged
 * move or clear that selection, and selectCaption maps a chosen track back to its index in the
 * list. onDetach unsubscribes and empties items and selection; release runs it before dropping the
 * dependencies.
 */
package ads;

import androidx.lifecycle.LiveData;

import app.event.SeekEvent;
import app.event.IndexedTrackEvent;
import app.event.SegmentsEvent;

import app.events2.CaptionEventDispatcher;
import app.events2.PlaylistEventDispatcher;

import app.playback.listeners.SeekListener;
import app.playback.listeners.SegmentsListener;
import app.playback.listeners.TimelineChangeListener;

import app.captions.Caption;
import app.captions.TrackType;

import controls.AutoHideTarget;

import player.PlayerComponent;
import player.events.CaptionEvent;
import player.events.PlaylistEvent;
import player.webview.SubtitlesController;

import app.config.MediaItemConfig;

import java.util.ArrayList;
import java.util.List;

import app.events2.ControlsEventDispatcher;

/**
 * Presenter for caption/subtitle track selection submenu.
 * Manages caption track list updates, selection state, and forwards
 * the user's selection to the subtitles controller.
* Responsibilities:
 * [*] Builds the caption track list from caption list events
 * [*] Handles user selection of a caption track from UI menu
 * [*] Updates UI selection when the caption index changes
 * [*] Clears the list and selection on timeline changes
 * [*] Shows the submenu only when more than one caption track is available
 */
public final class CaptionsMenuPresenter extends SubmenuPresenter<Caption>
        implements SegmentsListener, SeekListener, TimelineChangeListener {

    // Dependencies
    private CaptionEventDispatcher captionBus;
    private PlaylistEventDispatcher playlistBus;
    private SubtitlesController captionSelector;

    public CaptionsMenuPresenter(
            CaptionEventDispatcher captionBus,
            PlaylistEventDispatcher playlistBus,
            ControlsEventDispatcher controlsEventDispatcher,
            AutoHideTarget autoHideTarget,
            SubtitlesController captionSelector
    ) {
        super(controlsEventDispatcher, PlayerComponent.SETTINGS_CAPTIONS_SUBMENU, autoHideTarget);
        this.captionBus = captionBus;
        this.playlistBus = playlistBus;
        this.captionSelector = captionSelector;
    }

    /*
     * Lifecycle methods
     */
    @Override
    public void onAttach(MediaItemConfig owner) {
        super.onAttach(owner);
        captionBus.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        captionBus.addListener(CaptionEvent.CAPTIONS_LIST, this);
        playlistBus.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // Set after super.onAttach has reset items to an empty list, so the submenu stays hidden
        // until a caption list arrives.
        hasItems.setValue(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playlistBus.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        captionBus.removeListener(CaptionEvent.CAPTIONS_CHANGED, this);
        captionBus.removeListener(CaptionEvent.CAPTIONS_LIST, this);

        // Emptied so that a later attach starts with no list and no selection.
        items.setValue(null);
        selected.setValue(null);
    }

    /*
     * Event handlers
     */

    @Override
    public void onSegments(SegmentsEvent event) {
        List<Caption> captions = new ArrayList<>();

        // Tracks of other kinds are dropped, so every index used below refers to the filtered list
        // only.
        for (Caption track : event.getSegments()) {
            if (track.getKind() == TrackType.CAPTIONS) {
                captions.add(track);
            }
        }

        items.setValue(captions);
        // One caption track is not enough to show the submenu; it takes two or more.
        hasItems.setValue(captions.size() > 1);

        // The event's count is used as the index into the filtered list: with 3 captions, a count
        // of 1 selects the second track, while -1 or 3 clears the selection.
        int selectedTrack = event.getCount();
        if (captions.size() > 0 && selectedTrack >= 0 && selectedTrack < captions.size()) {
            Caption track = captions.get(selectedTrack);
            selected.setValue(track);
        } else {
            selected.setValue(null);
        }
    }


    @Override
    public void onTimelineChanged(IndexedTrackEvent event) {
        items.setValue(null);
        selected.setValue(null);
        hasItems.setValue(false);
    }

    
    public final void selectCaption(Caption track) {
        super.onItemSelected(track);
        List<Caption> current = items.getValue();
        // onItemSelected has already shown the controls, so a null track or a missing list still
        // shows them but changes no subtitle track.
        if (track == null || current == null) return;

        int trackIndex = current.indexOf(track);
        // A track not in the list gives indexOf -1, which max turns into 0, the first track.
        captionSelector.setSubtitleTrack(Math.max(0, trackIndex));
    }

    /*
     * Cleanup
     */
    @Override
    public void release() {
        // super.release runs onDetach, which still needs both dispatchers, so they are nulled only
        // afterwards.
        super.release();
        playlistBus = null;
        captionBus = null;
        captionSelector = null;
    }

    @Override
    public LiveData<Boolean> getVisibility() {
        // The submenu is visible exactly when hasItems is true, meaning more than one caption
        // track.
        return hasItems;
    }

	@Override
    public void onSeek(SeekEvent event) {
        // The seek event's position is taken as a caption index; a value out of range leaves the
        // selection unchanged.
        int index = event.getPosition();
        List<Caption> current = items.getValue();
        if (current != null && index >= 0 && index < current.size()) {
            selected.setValue(items.getValue().get(index));
        }
    }



}
