package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.BufferRangeEvent;
import app.event.CaptionsEvent;
import app.event.CueEvent;
import app.event.ErrorEvent;
import app.event.IndexedTrackEvent;
import app.event.SeekRangeEvent;
import app.event.SourceEvent;
import app.event.ToggleEvent;

import app.events2.AdEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.SeekEventDispatcher;
import app.events2.ViewableEventDispatcher;

import app.playback.listeners.AdStateListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.PlaylistChangeListener;
import app.playback.listeners.PositionListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.TimeUpdateListener;
import app.playback.listeners.TimelineChangeListener;
import app.playback.listeners.ToggleListener;

import app.webplayer.WebPlayer;

import controls.ControlsComponent;

import app.config.MediaItemConfig;

import java.util.ArrayList;
import java.util.List;

import nextup.NextUpEvent;
import nextup.PlaylistLoadedEvent;

import tracking.NextUpTracker;

import player.events.AdEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.ViewableEvent;
import player.webview.PlayerController;

import playlist.PlaylistItemListener;

import media.PlaylistItem;

/**
 * Presenter for the next-up card. It tracks the item after the current one, counts down to the end
 * of the range and reports actions to the tracker.
 */
public final class NextUpPresenter extends BasePresenter implements
    AdStateListener, SourceListener, ErrorListener, TimelineChangeListener,
    PlaylistChangeListener, PositionListener, ToggleListener,
    TimeUpdateListener, ControlsComponent, NextUpTracker.Listener {

    // Dependencies
    private PlaylistEventDispatcher playlistEvents;
    private SeekEventDispatcher seekEvents;
    private ViewableEventDispatcher viewableEvents;
    private AdEventDispatcher adEvents;
    private WebPlayer webPlayer;
    private PlaylistItemListener playlistItemListener;
    private NextUpTracker tracker;
    private PlayerController controller;
    private PlaybackEventDispatcher playbackEvents;

    // Internal
    private MutableLiveData<String> nextUpTitle;
    private MutableLiveData<String> nextUpSubtitle;
    private MutableLiveData<Integer> countdown;
    private PlaylistItem nextItem;
    private List<PlaylistItem> playlistItems = new ArrayList<>();
    private List<PlaylistItem> playlist;
    private int currentIndex;
    private int startTime;
    private int duration;
    /**
     * -1 means no time update has arrived yet. A negative endTime keeps the countdown inactive.
     */
    private double endTime = -1;
    private double currentTime = -1;
    private int remainingSeconds;
    private boolean autoPlayEnabled = false;
    private boolean playlistMode = false;
    private boolean adBreakActive;
    private boolean suppressed;
    private boolean dismissed;

    public NextUpPresenter(ControlsEventDispatcher eventDispatcher,
                           PlaylistEventDispatcher playlistEvents,
                           SeekEventDispatcher seekEvents,
                           ViewableEventDispatcher viewableEvents,
                           AdEventDispatcher adEvents,
                           WebPlayer webPlayer,
                           PlaylistItemListener playlistItemListener,
                           NextUpTracker tracker,
                           PlayerController controller,
                           PlaybackEventDispatcher playbackEvents) {
        super(eventDispatcher);

        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;
        this.viewableEvents = viewableEvents;
        this.adEvents = adEvents;
        this.webPlayer = webPlayer;
        this.playlistItemListener = playlistItemListener;
        this.tracker = tracker;
        this.controller = controller;

        nextUpTitle = new MutableLiveData<>();
        nextUpSubtitle = new MutableLiveData<>();
        countdown = new MutableLiveData<>();
        this.playbackEvents = playbackEvents;
    }

    @Override
    public void onAttach(MediaItemConfig session) {
        super.onAttach(session);
        // Playlist mode is reset on every attach, and only onPlaylistLoaded turns it on.
        playlistMode = false;
        tracker.active = false;
        tracker.listeners.add(this);
        startTime = session.getStartTime();
        duration = session.getDuration();
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playbackEvents.addListener(PlaybackEvent.ERROR, this);
        // SEEK is registered here. TIME is registered in onTimelineChanged and removed in
        // onDetach.
        seekEvents.addListener(SeekEvent.SEEK, this);
        viewableEvents.addListener(ViewableEvent.VIEWABLE, this);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        tracker.listeners.remove(this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        seekEvents.removeListener(SeekEvent.SEEK, this);
        seekEvents.removeListener(SeekEvent.TIME, this);
        viewableEvents.removeListener(ViewableEvent.VIEWABLE, this);
        playbackEvents.removeListener(PlaybackEvent.ERROR, this);
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
    }

    /**
     * In playlist mode this loads from the loaded items and passes the remaining seconds.
     * Otherwise it plays by index through the listener, which needs playlist set and currentIndex
     * below its size.
     */
    public void playNextUp() {
        if (playlistMode && playlistItems.size() > 0) {
            PlaylistItem item = playlistItems.get(currentIndex);
            tracker.recordAction("nextup", currentIndex, currentPlaylist(), item, autoPlayEnabled);
            controller.loadItem(item, currentIndex, remainingSeconds);
        } else {
            tracker.recordAction("nextup", currentIndex, currentPlaylist(), playlist.get(currentIndex), autoPlayEnabled);
            playlistItemListener.playItem(currentIndex);
        }
        updateVisibility(false);
    }

    public void dismissNextUp() {
        updateVisibility(false);
        dismissed = true;
    }

    /**
     * Returns a one-element view at currentIndex. For example, index 2 gives the range [2, 3).
     */
    private List<PlaylistItem> currentPlaylist() {
        if (playlistMode) return playlistItems.subList(currentIndex, currentIndex + 1);
        return playlist.subList(currentIndex, currentIndex + 1);
    }

    private void updateNextUpText(PlaylistItem item) {
        nextUpTitle.setValue(item == null ? null : item.getTitle());
        nextUpSubtitle.setValue(item == null ? null : item.getSubtitle());
    }

    private void updateCountdown(double time) {
        // Nothing is shown without a next item or once dismissed. In this class, dismissed is only
        // set, in dismissNextUp, and never cleared.
        if (nextItem == null || dismissed) return;
        boolean active = false;
        if (!(endTime < 0)) {
            // The cast applies to endTime alone and overwrites the session's startTime. For
            // example, endTime 120.7 and duration 50 give 120 * 50 / 100 = 60.
            if (duration != 0) startTime = (int) endTime * duration / 100;
            // With a non-positive startTime the trigger point is relative to the end. For example,
            // startTime -10 and endTime 120 become active from time 110.
            active = startTime > 0 ?
                time >= startTime : time >= (startTime + endTime);
        }
        // Truncated toward zero. For example, 120.7 - 110.2 gives 10.
        remainingSeconds = (int) (endTime - time);
        if (!suppressed && active != getVisibilityState().getValue()) {
            // The card is shown only with time left and outside an ad break. Only a change in
            // active state leads here.
            updateVisibility(active && remainingSeconds != 0 && !adBreakActive);
            // Timed tracking is recorded only in playlist mode, and only when the card becomes
            // active.
            if (active && playlistMode) {
                tracker.recordTimed("time", "nextup", currentIndex,
                        currentPlaylist(), autoPlayEnabled, remainingSeconds);
            }
        }
    }

    /* Controls Component */

    @Override
    public void onSuppressedChanged(boolean suppressed) {
        this.suppressed = suppressed;
        // Lifting suppression re-runs the countdown against the last known time.
        if (suppressed) updateVisibility(false);
        else updateCountdown(currentTime);
    }

    /* End Controls Component */

    @Override
    public void onAutoPlayToggled(ToggleEvent toggleEvent) {
        autoPlayEnabled = toggleEvent.isEnabled();
    }

    /* TimeUpdateListener */

    @Override
    public void onTimeUpdate(BufferRangeEvent rangeEvent) {
        // The range start is the current time and its end is the end time. For example, start
        // 115.4 and end 120 give a countdown of 4, and 0 hides the card.
        endTime = rangeEvent.getEnd();
        currentTime = rangeEvent.getStart();
        updateCountdown(rangeEvent.getStart());
        int sec = (int) (endTime - currentTime);
        countdown.setValue(sec);
        if (sec == 0) updateVisibility(false);
    }

    /* End TimeUpdateListener */

    @Override
    public void onSource(SourceEvent sourceEvent) {
        // A new source ends the ad break, and re-evaluating lets the card reappear.
        adBreakActive = false;
        updateCountdown(currentTime);
    }

    /* AdStateListener */

    @Override
    public void onCue(CueEvent cueEvent) {
        // While adBreakActive is set, updateCountdown never shows the card.
        adBreakActive = true;
        updateVisibility(false);
    }

    /* End AdStateListener */

    /* PositionListener */

    @Override
    public void onPositionChanged(SeekRangeEvent seekEvent) {
        updateVisibility(false);
    }

    /* End PositionListener */

    @Override
    public void onNextUpChanged(NextUpEvent nextUpEvent) {
        updateNextUpText(nextUpEvent.item);
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent indexedTrackEvent) {

        tracker.active = false;
        // Removing before adding keeps repeated timeline changes from stacking TIME registrations.
        seekEvents.removeListener(SeekEvent.TIME, this);
        seekEvents.addListener(SeekEvent.TIME, this);
        updateVisibility(false);
        // currentIndex points at the next item. For example, index 3 of 5 gives 4, and index 4
        // gives 5, which equals the size and yields null.
        currentIndex = indexedTrackEvent.getIndex() + 1;
        // playlist must have been set by onPlaylistChanged before the first timeline change.
        nextItem = currentIndex == playlist.size() ? null : playlist.get(currentIndex);
        // If the main playlist has no next item, the loaded items are tried at the same index.
        if (nextItem == null && playlistItems.size() > 0) {
            nextItem = currentIndex != playlistItems.size() ? playlistItems.get(currentIndex) : null;
        }
        updateNextUpText(nextItem);
    }

    @Override
    public void onPlaylistChanged(CaptionsEvent playlistChangeEvent) {
        // A playlist change leaves playlist mode but keeps the loaded items.
        playlistMode = false;
        playlist = playlistChangeEvent.getCaptions();
    }

    @Override
    public void onPlaylistLoaded(PlaylistLoadedEvent playlistLoadedEvent) {
        playlistMode = true;
        playlistItems = playlistLoadedEvent.items;
        // An empty loaded list leaves currentIndex and nextItem unchanged.
        if (playlistItems.size() > 0) {
            currentIndex = 0;
            nextItem = playlistItems.get(currentIndex);
        }
    }

    @Override
    public void onError(ErrorEvent errorEvent) {
        if (getVisibilityState().getValue()) {
            updateVisibility(false);
        }
    }

    @Override
    public void release() {
        super.release();
        playlistEvents = null;
        seekEvents = null;
        viewableEvents = null;
        webPlayer = null;
        playlistItemListener = null;
        tracker = null;
        controller = null;
        playbackEvents = null;
        adEvents = null;
    }

    public LiveData<Integer> getCountdown() {
        return countdown;
    }

    public LiveData<String> getNextUpTitle() {
        return nextUpTitle;
    }

    public LiveData<String> getNextUpSubtitle() {
        return nextUpSubtitle;
    }

    public boolean isPlaylistMode() {
        return playlistMode;
    }
}
