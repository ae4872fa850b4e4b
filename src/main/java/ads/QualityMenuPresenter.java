package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.IndexedTrackEvent;
import app.event.SegmentListEvent;
import app.event.StateChangeEvent;
import app.event.IndexEvent;
import app.playback.listeners.IndexListener;
import app.playback.listeners.StateChangeListener;
import app.playback.listeners.SegmentListListener;
import app.playback.listeners.TimelineChangeListener;
import app.events2.ControlsEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.QualityEventDispatcher;

import controls.AutoHideTarget;

import player.PlayerComponent;
import player.events.LevelsEvent;
import player.events.PlaylistEvent;
import player.webview.QualityController;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quality.QualityLevel;
import settings.QualitySettings;
import app.config.MediaItemConfig;

/**
 * Presenter for the quality selection submenu.
 *
 * Responsibilities:
 * - Listens for LEVELS/LEVELS_CHANGED/VISUAL_QUALITY/PLAYLIST_ITEM events
 * - Tracks the selected quality level and whether more than one level is available
 * - Exposes UI-facing LiveData for visibility, available qualities, selection
 * - Forwards the user's quality selection to the quality controller
 */
public final class QualityMenuPresenter extends SubmenuPresenter<QualityLevel>
        implements IndexListener, SegmentListListener, TimelineChangeListener, StateChangeListener {

    // Dependencies declared once
    private QualitySettings settings;
    private QualityEventDispatcher qualityEvents;
    private PlaylistEventDispatcher playlistBus;
    private QualityController trackSelector;

    // Regex constants
    private static final Pattern QUALITY_REGEX = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
    /**
     * The optional single space is kept in the captured group, so "2000 kbps" and "2000kbps" are
     * found but compare unequal; case alone does not matter.
     */
    private static final Pattern BANDWIDTH_REGEX = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);

    // State
    private MutableLiveData<String> qualityLabel;

    /**
     * Default label until onAttach replaces it with the settings label; it becomes the prefix of
     * the label built in onStateChange.
     */
    public String currentQuality = "Auto";
    /*
     * Constructor
     */
    public QualityMenuPresenter(
            QualitySettings settings,
            QualityEventDispatcher qualityEvents,
            PlaylistEventDispatcher playlistBus,
            ControlsEventDispatcher controlsEventDispatcher,
            AutoHideTarget autoHideTarget,
            QualityController trackSelector
    ) {
        super(controlsEventDispatcher, PlayerComponent.SETTINGS_QUALITY_SUBMENU, autoHideTarget);
        this.settings = settings;
        this.qualityEvents = qualityEvents;
        this.playlistBus = playlistBus;
        this.trackSelector = trackSelector;

        qualityLabel = new MutableLiveData<>();
    }

    /*
     * Helpers
     */
    private boolean hasMultipleQualities() {
        // True only with two or more levels; a null list, as after detach or a timeline change,
        // counts as none.
        return items.getValue() != null && items.getValue().size() > 1;
    }

    /*
     * Lifecycle
     */
    @Override
    public void onAttach(MediaItemConfig owner) {
        super.onAttach(owner);
        // Label of the current quality mode
        currentQuality = settings.getQualityLabel();

        qualityEvents.addListener(LevelsEvent.LEVELS, this);
        qualityEvents.addListener(LevelsEvent.LEVELS_CHANGED, this);
        qualityEvents.addListener(LevelsEvent.VISUAL_QUALITY, this);
        playlistBus.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        // Expose current state to UI
        qualityLabel.setValue(currentQuality);
        // The menu stays hidden until a list with more than one level arrives.
        hasItems.setValue(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        qualityEvents.removeListener(LevelsEvent.LEVELS, this);
        qualityEvents.removeListener(LevelsEvent.LEVELS_CHANGED, this);
        qualityEvents.removeListener(LevelsEvent.VISUAL_QUALITY, this);
        playlistBus.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);

        // A later attach starts again from the empty list SubmenuPresenter.onAttach provides.
        items.setValue(null);
        selected.setValue(null);
    }

    /*
     * Event handlers
     */
    @Override
    public void onTimelineChanged(IndexedTrackEvent event) {
        // Only the list and visibility are cleared; selected is kept so the next quality list can
        // still be matched against the previous choice.
        items.setValue(null);
        hasItems.setValue(false);
    }

    /**
     * The index passed on is the level's position in the current items list, found with equals.
     * items must hold a list here. A level not in the list (-1) only shows the controls.
     */
    public final void selectQuality(QualityLevel selectedQuality) {
        super.onItemSelected(selectedQuality);

        List<QualityLevel> qualityList = items.getValue();
        int index = qualityList.indexOf(selectedQuality);

        if (index >= 0 && index < qualityList.size()) {
            trackSelector.setQuality(index);
        }
    }

    /**
     * Handles the quality list change event.
     * Keeps the current selection across list changes by matching, in order:
     * 1. The exact quality label, the resolution or the bandwidth
     * 2. The level id
     * Otherwise the event's index is selected.
     */
    @Override
    public void onSegmentList(SegmentListEvent event) {
        int qualityIndex = event.getIndex();

        if (selected.getValue() != null) {
            final QualityLevel currentSelected = selected.getValue();
            List<QualityLevel> availableQualities = event.getSegments();
            boolean indexFound = false;
            qualityIndex = event.getIndex();

            // Look for a level matching the current selection
            for (QualityLevel quality : availableQualities) {
                String qualityName = quality.getLabel();
                String currentQualityName = currentSelected.getLabel();

                // Label, then resolution, then bandwidth are all tried on one level before the
                // next level, so an earlier level matching by resolution wins over a later one
                // with the same label.
                if (qualityName.equals(currentQualityName)) {
                    // Exact match found
                    indexFound = true;
                    // The controller is called only when the match sits at another track index, so
                    // an unchanged level is not switched again.
                    if (currentSelected.getTrackIndex() != quality.getTrackIndex()) {
                        trackSelector.setQuality(quality.getTrackIndex());
                    }
                    // The track index is used below as a position in the new list, so the two are
                    // expected to coincide.
                    qualityIndex = quality.getTrackIndex();
                    break;
                } else {
                    // Try to match by resolution (e.g., 720p)
                    String resolution1 = "";
                    String resolution2 = "";
                    Matcher matcher1 = QUALITY_REGEX.matcher(qualityName);
                    if (matcher1.find()) {
                        resolution1 = matcher1.group(1); // e.g., "720p"
                    }
                    Matcher matcher2 = QUALITY_REGEX.matcher(currentQualityName);
                    if (matcher2.find()) {
                        resolution2 = matcher2.group(1); // e.g., "720p"
                    }

                    // Both labels need an "NNNp" part; "HD 720p" and "720P high" match as "720p"
                    // and "720P".
                    if (!resolution1.isEmpty() && !resolution2.isEmpty() &&
                            resolution1.equalsIgnoreCase(resolution2)) {
                        indexFound = true;
                        if (currentSelected.getTrackIndex() != quality.getTrackIndex()) {
                            trackSelector.setQuality(quality.getTrackIndex());
                        }
                        qualityIndex = quality.getTrackIndex();
                        break;
                    }

                    // Try to match by bandwidth (e.g., 2000kbps)
                    String bandwidth1 = "";
                    String bandwidth2 = "";
                    Matcher matcher3 = BANDWIDTH_REGEX.matcher(qualityName);
                    if (matcher3.find()) {
                        bandwidth1 = matcher3.group(1); // e.g., "2000kbps"
                    }
                    Matcher matcher4 = BANDWIDTH_REGEX.matcher(currentQualityName);
                    if (matcher4.find()) {
                        bandwidth2 = matcher4.group(1); // e.g., "2000kbps"
                    }
                    if (!bandwidth1.isEmpty() && !bandwidth2.isEmpty() &&
                            bandwidth1.equalsIgnoreCase(bandwidth2)) {
                        indexFound = true;
                        if (currentSelected.getTrackIndex() != quality.getTrackIndex()) {
                            trackSelector.setQuality(quality.getTrackIndex());
                        }
                        qualityIndex = quality.getTrackIndex();
                        break;
                    }
                }
            }

            // Only reached when no level matched by label, resolution or bandwidth; the first
            // level with the same id wins.
            if (!indexFound) {
                // Fall back to a level with the same id
                for (QualityLevel quality : availableQualities) {
                    if (quality.getId() == currentSelected.getId()) {
                        if (currentSelected.getTrackIndex() != quality.getTrackIndex()) {
                            trackSelector.setQuality(quality.getTrackIndex());
                        }
                        qualityIndex = quality.getTrackIndex();
                        break;
                    }
                }
            }
        }

        // Update the selection and items
        List<QualityLevel> qualityList = event.getSegments();
        // An index outside the new list leaves the previous selection in place.
        if (qualityIndex >= 0 && qualityIndex < qualityList.size()) {
            selected.setValue(qualityList.get(qualityIndex));
        }
        items.setValue(event.getSegments());
        // Must follow the items update, because hasMultipleQualities reads items.
        hasItems.setValue(hasMultipleQualities());
    }

    /**
     * Updates the quality label and the submenu visibility
     * when the visual quality changes.
     */
    @Override
    public void onStateChange(StateChangeEvent event) {
        QualityLevel quality = event.getSource();
        // The label is extended only in AUTO mode for an AUTO or INITIAL reason, e.g. "Auto -
        // 720p"; a manual choice shows the bare label.
        boolean auto = event.getReason() == StateChangeEvent.Reason.AUTO ||
                event.getReason() == StateChangeEvent.Reason.INITIAL;
        String label = currentQuality;

        if (event.getMode() == StateChangeEvent.Mode.AUTO && auto) {
            // Append current quality name when in auto mode
            label += " - " + quality.getLabel();
        }

        qualityLabel.setValue(label);
        hasItems.setValue(hasMultipleQualities());
    }

    @Override
    public void release() {
        // super.release runs onDetach, which still needs qualityEvents and playlistBus, so they are
        // cleared only afterwards.
        super.release();
        qualityEvents = null;
        playlistBus = null;
        settings = null;
        trackSelector = null;
    }

    /**
     * The label of the current quality mode, e.g. "Auto - 720p".
     */
    public LiveData<String> getQualityLabel() {
        return qualityLabel;
    }

    @Override
    public LiveData<Boolean> getVisibility() {
        // Submenu visibility follows hasItems, not the visible flag from BasePresenter.
        return hasItems;
    }

	@Override
    public void onIndex(IndexEvent event) {
        // The event index is taken as a position in the quality list; with no list only visibility
        // is re-evaluated.
        if (items.getValue() != null) {
            List<QualityLevel> qualityList = items.getValue();
            int itemIndex = event.getIndex();
            if (itemIndex >= 0 && itemIndex < qualityList.size()) {
                selected.setValue( qualityList.get(itemIndex));
            }
        }
        hasItems.setValue(hasMultipleQualities());
    }
}
