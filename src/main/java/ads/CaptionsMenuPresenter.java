package ads;

import androidx.lifecycle.LiveData;

import app.event.CaptionIndexEvent;
import app.event.IndexedTrackEvent;
import app.event.SegmentsEvent;

import app.events2.CaptionEventDispatcher;
import app.events2.PlaylistBus;

import app.playback.listeners.CaptionIndexListener;
import app.playback.listeners.CaptionsListListener;
import app.playback.listeners.TimelineChangeListener;

import app.captions.Caption;
import app.captions.TrackType;

import controls.AutoHideTarget;

import player.PlayerComponent;
import player.events.CaptionEvent;
import player.events.PlaylistEvent;
import player.webview.SubtitlesController;

import ui.ControlsOwner;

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
        implements CaptionsListListener, CaptionIndexListener, TimelineChangeListener {

    // Dependencies
    private CaptionEventDispatcher captionBus;
    private PlaylistBus playlistBus;
    private SubtitlesController captionSelector;

    public CaptionsMenuPresenter(
            CaptionEventDispatcher captionBus,
            PlaylistBus playlistBus,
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
    public void onAttach(ControlsOwner owner) {
        super.onAttach(owner);
        captionBus.a(CaptionEvent.CAPTIONS_CHANGED, this);
        captionBus.a(CaptionEvent.CAPTIONS_LIST, this);
        playlistBus.a(PlaylistEvent.PLAYLIST_ITEM, this);
        hasItems.o(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playlistBus.c(PlaylistEvent.PLAYLIST_ITEM, this);
        captionBus.c(CaptionEvent.CAPTIONS_CHANGED, this);
        captionBus.c(CaptionEvent.CAPTIONS_LIST, this);

        items.o(null);
        selected.o(null);
    }

    /*
     * Event handlers
     */

    @Override
    public void onCaptionsList(SegmentsEvent event) {
        // Only CAPTIONS tracks are kept; every index in this menu refers to this filtered list,
        // not to the event's segments.
        List<Caption> captions = new ArrayList<>();

        for (Caption track : event.getSegments()) {
            if (track.getKind() == TrackType.CAPTIONS) {
                captions.add(track);
            }
        }

        items.o(captions);
        // Hidden with zero or one caption track.
        hasItems.o(captions.size() > 1);

        // getCount is used as a position in the filtered list. Example: with 2 captions, count 2
        // or -1 clears the selection.
        int selectedTrack = event.getCount();
        if (captions.size() > 0 && selectedTrack >= 0 && selectedTrack < captions.size()) {
            Caption track = captions.get(selectedTrack);
            selected.o(track);
        } else {
            selected.o(null);
        }
    }


    @Override
    public void onTimelineChanged(IndexedTrackEvent event) {
        // Unlike the quality menu, the selection is cleared as well.
        items.o(null);
        selected.o(null);
        hasItems.o(false);
    }

    
    /**
     * A null track or missing list only shows the controls. A track not in the list gives -1,
     * clamped to 0, so the first track is sent.
     */
    public final void selectCaption(Caption track) {
        super.onItemSelected(track);
        List<Caption> current = items.getValue();
        if (track == null || current == null) return;

        int trackIndex = current.indexOf(track);
        captionSelector.setSubtitleTrack(Math.max(0, trackIndex));
    }

    /*
     * Cleanup
     */
    @Override
    public void release() {
        // super.release runs onDetach, which still needs playlistBus and captionBus.
        super.release();
        playlistBus = null;
        captionBus = null;
        captionSelector = null;
    }

    @Override
    public LiveData<Boolean> getVisibility() {
        return hasItems;
    }

	@Override
    public void onCaptionIndexEvent(CaptionIndexEvent event) {
        int index = event.getPosition();
        List<Caption> current = items.getValue();
        // A position outside the list leaves the current selection unchanged.
        if (current != null && index >= 0 && index < current.size()) {
            selected.o(items.getValue().get(index));
        }
    }



}
