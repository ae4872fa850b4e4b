/*
 * Runs two views over one player. The first is a next-up card that appears as playback nears the
 * end of an item, timed from buffer range events and the next-up offsets in the config. The second
 * is a related overlay that opens when the related feed resumes on completion and may count down
 * to auto-advance. Playlist and timeline events keep currentIndex and nextItem pointing at the
 * following item. That item comes from the plain playlist or, in playlist mode, from a loaded
 * group. Playback leaves through playerController.loadItem or the playlist item listener, and
 * opens, clicks and auto-advances are reported through RelatedPlaylistContext. onAttach must run
 * before events arrive.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.AutoPlayEvent;
import app.event.BufferRangeEvent;
import app.event.CaptionsEvent;
import app.event.CueEvent;
import app.event.ErrorEvent;
import app.event.SeekRangeEvent;
import app.event.SourceEvent;
import app.event.ToggleEvent;

import controls.ComponentUtils;
import controls.ControlComponent;

import player.events.AdEvent;
import player.events.FullscreenEvent;
import player.events.PlaybackEvent;
import player.events.SeekEvent;
import app.event.TimelineEvent;
import app.event.ResumeEvent;
import player.events.PlaylistEvent;
import app.event.IndexedTrackEvent;
import player.events.ViewableEvent;

import java.util.ArrayList;
import java.util.List;

import app.playback.listeners.AutoPlayListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.ResumeListener;
import app.playback.listeners.TimelineChangeListener;
import app.playback.listeners.CaptionsListener;
import app.playback.listeners.ToggleListener;
import app.playback.listeners.CueListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.PositionListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.BufferRangeListener;

import app.json.PlaylistItemParser;

import org.json.JSONException;
import org.json.JSONObject;

import app.events2.ControlsEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.ViewableEventDispatcher;
import app.events2.AdEventDispatcher;
import app.events2.TimeEventDispatcher;

import player.webview.PlayerController;

import config.AutoAdvanceConfig;
import app.config.MediaItemConfig;

import app.webplayer.PlayerModel;
import app.webplayer.WebPlayer;

import app.event.GroupEvent;
import app.event.TrackEvent;

import player.model.PlaylistItem;

import player.PlayerState;

import app.bridge.PlaylistItemListener;

import app.related.RelatedEventTracker;
import app.related.RelatedPlaylistContext;

import text.NextUpTexts;

/**
 * Drives the next-up overlay: it opens when the playlist completes, optionally counts down, and
 * then plays the next item from the playlist or the related feed queue.
 *
 * Presenter for the next-up card. It tracks the item after the current one, counts down to the end
 * of the range and reports actions to the tracker.
 */
public final class NextUpPresenter extends BasePresenter implements AutoPlayListener, SeekStartListener, ResumeListener, TimelineChangeListener, CaptionsListener, ToggleListener, RelatedPlaylistContext.Listener,
    CueListener, SourceListener, ErrorListener, PositionListener, BufferRangeListener, ControlComponent {
    private final PlayerController playerController;
    private final int unsetIndex = -1;
    private final int initialIndex = 1;
    private int itemIndex = 0;
    private Handler handler;
    /**
     * Seconds left on the overlay countdown. It is set in onResume, decremented by countdownTask,
     * and passed to loadItem and reportOpen.
     */
    private int countdown = 0;
    /**
     * Format with one integer placeholder, used while counting. Once the count reaches zero it is
     * shown unformatted.
     */
    private String countdownFormat;
    private String completeTitle;
    private boolean isViewable = false;
    /**
     * Null until onResume reads the completion setting, then true for "autoplay" or "show". While
     * it is null, the overlay suppresses the other components whenever it is open.
     */
    private Boolean autoAdvance = null;
    private PlaylistEventDispatcher playlistEvents;
    private ViewableEventDispatcher viewableEvents;
    private PlaybackEventDispatcher playEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private WebPlayer playbackModel;
    private PlaylistItemListener autoplayScheduler;
    private List<ControlComponent> components;
    private NextUpTexts texts;
    private PlayerModel playerStateSource;
    private RelatedPlaylistContext relatedContext;
    // Counts down once per second, then advances to the next item
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Example with countdown 3: runs a second apart show 3, 2 and 1, and the fourth run
            // finds 0 and advances. Each tick schedules the next one on the main-looper handler.
            if (countdown > 0) {
                updateTitle();
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                // The reported position picks the ui label in reportAutoAdvance. A null or zero
                // timer reports "nextup", and any other value reports "overlay".
                int index = 0;
                Integer position = relatedContext.autoAdvanceConfig.getAutoplayTimer();
                if (position != null) {
                    index = position;
                }
                reportAutoAdvance(index);
                // Position 0 is the first queue entry. When the queue is not ready, it is the
                // first playlist position handed to the scheduler.
                playOrAdvance(0);
                resetCountdown();
            }
        }
    };
    private void updateTitle() {
        String label = countdownFormat;
        // At zero the raw format string is shown, since there is no number to insert.
        if (countdown > 0) {
            label = String.format(countdownFormat, countdown);
        }
        titleLive.setValue(label);
    }
    private List<PlaylistItem> nextUpItems = new ArrayList<>();
    private MutableLiveData<List<PlaylistItem>> playlistItemsLive = new MutableLiveData<>();
    private MutableLiveData<List<PlaylistItem>> queueItemsLive = new MutableLiveData<>();
    private MutableLiveData<Integer> indexLive = new MutableLiveData<>();
    /**
     * Countdown length chosen in onResume, or the raw timer set in onPlaylistReady. startCountdown
     * shows the countdown only when this is above zero.
     */
    private int autoplayIndex = 0;
    /**
     * True once the related queue is usable. playOrAdvance and playFromOverlay use it to choose
     * between the queue and the plain playlist.
     */
    private MutableLiveData<Boolean> readyLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> overlayLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> countdownVisibleLive = new MutableLiveData<>();
    private MutableLiveData<String> titleLive = new MutableLiveData<>();
    private MutableLiveData<String> subtitleLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> autoplayLive = new MutableLiveData<>(false);
    /**
     * Whether the related overlay is open; the next-up card's visibility is the presenter's own.
     */
    private MutableLiveData<Boolean> visibleLive = new MutableLiveData<>(false);
    private PlayerState playerState;

    // Dependencies
    private TimeEventDispatcher seekEvents;
    private AdEventDispatcher adEvents;
    private WebPlayer webPlayer;
    private PlaylistItemListener playlistItemListener;
    private RelatedPlaylistContext tracker;
    private PlayerController controller;
    private PlaybackEventDispatcher playbackEvents;

    // Internal
    private MutableLiveData<String> nextUpTitle;
    private MutableLiveData<String> nextUpSubtitle;
    private MutableLiveData<Integer> cardCountdown;
    private PlaylistItem nextItem;
    private List<PlaylistItem> playlistItems = new ArrayList<>();
    private List<PlaylistItem> playlist;
    /**
     * Index of the item after the one playing, that is the event index plus one. It equals the
     * playlist size while the last item plays.
     */
    private int currentIndex;
    /**
     * Next-up offset from the config. When duration is non-zero, it is recomputed from endTime on
     * every update.
     */
    private int startTime;
    /**
     * Next-up offset as a percent of the item length. A value of 0 means the value in startTime is
     * used as is.
     */
    private int duration;
    /**
     * End of the last buffer range event. It stays -1 until one arrives, which keeps the card
     * inactive.
     */
    private double endTime = -1;
    /**
     * Start of the last buffer range. It is reused when suppression ends or a source event
     * re-evaluates the card.
     */
    private double currentTime = -1;
    private int remainingSeconds;
    private boolean autoPlayEnabled = false;
    private boolean playlistMode = false;
    /**
     * Set by a cue and cleared by a source event. While it is set the card cannot be shown.
     */
    private boolean adBreakActive;
    private boolean suppressed;
    private boolean dismissed;

    public NextUpPresenter(
            NextUpTexts texts,
            ControlsEventDispatcher controlsEventDispatcher,
            PlaylistEventDispatcher playlistEventDispatcher,
            ViewableEventDispatcher viewableEventDispatcher,
            PlaybackEventDispatcher playEventDispatcher,
            FullscreenEventDispatcher fullscreenEventDispatcher,
            TimeEventDispatcher seekEvents,
            AdEventDispatcher adEvents,
            WebPlayer webPlayer,
            PlaylistItemListener autoplayScheduler,
            PlayerModel playerStateSource,
            List<ControlComponent> components,
            RelatedPlaylistContext relatedContext,
            PlayerController playerController)
    {
        super(controlsEventDispatcher);
        this.texts = texts;
        this.playlistEvents = playlistEventDispatcher;
        this.viewableEvents = viewableEventDispatcher;
        this.playEvents = playEventDispatcher;
        this.fullscreenEvents = fullscreenEventDispatcher;
        this.playbackModel = webPlayer;
        this.autoplayScheduler = autoplayScheduler;
        this.playerStateSource = playerStateSource;
        this.components = components;
        this.relatedContext = relatedContext;
        // Ticks are posted to the main looper, so they run on the same thread as the LiveData
        // setValue calls they make.
        this.handler = new Handler(Looper.getMainLooper());
        this.playerController = playerController;
        this.seekEvents = seekEvents;
        this.adEvents = adEvents;
        this.webPlayer = webPlayer;
        this.playlistItemListener = autoplayScheduler;
        this.tracker = relatedContext;
        this.controller = playerController;

        nextUpTitle = new MutableLiveData<>();
        nextUpSubtitle = new MutableLiveData<>();
        cardCountdown = new MutableLiveData<>();
        this.playbackEvents = playEventDispatcher;
    }
    private void playIndex(int index) {
        // Reads from the related queue, not the plain playlist, so the index has to lie inside the
        // queue.
        PlaylistItem item = queueItemsLive.getValue().get(index);
        showOverlayItem(item);
        // The click is reported before the overlay closes, and the current countdown goes to
        // playerController with the item.
        cancelAutoplay("play");
        playerController.loadItem(item, index, countdown);
    }
    private void reportAutoAdvance(int position) {
        // Example: a timer of 5 reports ui "overlay", and a timer of 0 reports "nextup".
        String ui = position == 0 ? "nextup" : "overlay";
        RelatedEventTracker adapter = relatedContext.eventTracker;
        String mode = relatedContext.mode;
        List<PlaylistItem> items = relatedContext.shownItems;
        PlaylistItem item = relatedContext.target;
        JSONObject feedData = relatedContext.feedData;
        String shelf = relatedContext.feedId;
        String id = relatedContext.feedShownId;
        JSONObject feature = new JSONObject();
        PlaylistItemParser parser = new PlaylistItemParser();
        // A JSONException is only printed. The event is still sent with whatever fields were added
        // before the failure.
        try {
            feature.put("mode", mode);
            feature.put("feedData", feedData);
            feature.put("feedShownId", id);
            feature.put("itemsShown", parser.toJsonArray(items));
            feature.put("ui", ui);
            if (item != null) {
                feature.put("target", parser.toJson(item));
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
        // The payload is built from the feature object and the feed id and sent as a
        // feedAutoAdvance event.
        String value = RelatedEventTracker.buildEventData(feature, shelf);
        adapter.dispatcher.onEvent("feedAutoAdvance", value);
    }
    @Override
    public void onAttach(MediaItemConfig model) {
        super.onAttach(model);
        completeTitle = texts.getCompleteTitle();
        countdownFormat = texts.getCountdownFormat();
        playerState = PlayerState.IDLE;
        readyLive.setValue(false);
        countdownVisibleLive.setValue(false);
        // SeekEvent.TIME is not registered here. onTimelineChanged adds it for each new item, and
        // onDetach removes it.
        relatedContext.listeners.add(this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        viewableEvents.addListener(ViewableEvent.VIEWABLE, this);
        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        playEvents.addListener(PlaybackEvent.PLAY, this);
        playlistMode = false;
        tracker.active = false;
        startTime = model.getNextUpOffset();
        duration = model.getNextUpOffsetPercent();
        playbackEvents.addListener(PlaybackEvent.ERROR, this);
        seekEvents.addListener(SeekEvent.SEEK, this);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
        List<PlaylistItem> list = model.getPlaylist();
        // The value -1 marks no playlist. indexLive gets -1 when the config has no items, and
        // otherwise the config's playlist index.
        int selected = -1;
        if (list != null && list.size() > 0) {
            playlistItemsLive.setValue(list);
            selected = model.getPlaylistIndex();
        } else {
            playlistItemsLive.setValue(null);
        }
        indexLive.setValue(selected);
        nextUpItems = new ArrayList<>();
        subtitleLive.setValue("");
        autoplayLive.setValue(false);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        relatedContext.listeners.remove(this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        viewableEvents.removeListener(ViewableEvent.VIEWABLE, this);
        fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        playEvents.removeListener(PlaybackEvent.PLAY, this);
        seekEvents.removeListener(SeekEvent.SEEK, this);
        seekEvents.removeListener(SeekEvent.TIME, this);
        playbackEvents.removeListener(PlaybackEvent.ERROR, this);
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
        handler.removeCallbacks(countdownTask);
        if (queueItemsLive.getValue() != null) {
            queueItemsLive.getValue().clear();
        }
    }
    public void updateOverlayVisibility(Boolean componentVisible) {
        // Without a playlist the overlay cannot open, so it is forced hidden and every component
        // is unsuppressed.
        if (playlistItemsLive.getValue() != null) {
            boolean isShowing = componentVisible != null ? componentVisible : false;
            visibleLive.setValue(isShowing);
            // Other controls are suppressed while the overlay is open, unless auto-advance is on.
            // For example, after onComplete "autoplay" or "show" the components stay unsuppressed.
            boolean showRelated = isShowing;
            if (autoAdvance != null) {
                showRelated = !autoAdvance && isShowing;
            }
            ComponentUtils.setAllSuppressed(components, showRelated);
            if (isShowing) {
                // Opening captures the state before pausing, so the close branch can tell whether
                // playback had been running.
                playerState = playerStateSource.getState();
                playerController.pause();
            } else {
                // Resume only if playback was running when the overlay opened
                if (playerState == PlayerState.PLAYING && playerStateSource.getState() != PlayerState.PLAYING) {
                    playerController.play();
                }
            }
        } else {
            visibleLive.setValue(false);
            ComponentUtils.setAllSuppressed(components, false);
        }
    }
    public void cancelAutoplay(String reason) {
        // Does nothing when the overlay is already closed, so repeated interactions neither report
        // a close again nor touch playback.
        if (getVisibleLive().getValue()) {
            updateOverlayVisibility(false);
            resetCountdown();
            relatedContext.setOverlayOpen(false, reason);
        }
    }
    public void startAutoplay(String reason, String action) {
        if (!getVisibleLive().getValue()) {
            updateOverlayVisibility(true);
        }
        // The open is reported even if the overlay was already showing, together with the current
        // countdown.
        relatedContext.setOverlayOpen(true, reason);
        relatedContext.reportOpen(action, "overlay", itemIndex, nextUpItems, isViewable, countdown);
    }
    private void onPlaylistItem(IndexedTrackEvent info) {
        // A new item closes the overlay, restores the complete title and stops any countdown.
        indexLive.setValue(info.getIndex());
        updateOverlayVisibility(false);
        titleLive.setValue(completeTitle);
        resetCountdown();
    }
    public void resetCountdown() {
        countdownVisibleLive.setValue(false);
        // Removing the callback ends the loop, since each tick schedules the next.
        handler.removeCallbacks(countdownTask);
        // The complete title is restored only when an auto-advance config is present.
        if (relatedContext.autoAdvanceConfig != null) {
            titleLive.setValue(completeTitle);
        }
    }
    public void onInteraction() {
        cancelAutoplay("interaction");
    }
    public void disableControls() {
        WebPlayer player = playbackModel;
        if (player != null) {
            player.state.setControlsVisible(false);
        }
    }
    public Integer getAutoplayIndex() {
        return autoplayIndex;
    }
    public Integer getCountdown() {
        return countdown;
    }
    public LiveData<Integer> getIndexLive() {
        return indexLive;
    }
    public LiveData<Boolean> getReadyLive() {
        return readyLive;
    }
    public LiveData<String> getTitleLive() {
        return titleLive;
    }
    @Override
    public void onPlaybackEvent(TrackEvent event) {
        // The subtitle takes the source title, and the next-up card text switches to the same
        // source.
        subtitleLive.setValue(event.getSource().getTitle());
        onNextUpChanged(event);
    }
    public LiveData<String> getSubtitleLive() {
        return subtitleLive;
    }
    @Override
    public void onPlaylistReady(GroupEvent info) {
        readyLive.setValue(true);
        autoplayLive.setValue(true);
        // Playlist mode is entered first, so the next-up card takes the loaded group's first entry
        // as the next item.
        onPlaylistLoaded(info);
        List<PlaylistItem> list = info.getTracks();
        // A null track list keeps the previous queue, but the presenter is still marked ready.
        if (list != null) {
            queueItemsLive.setValue(list);
            indexLive.setValue(0);
        }
        if (relatedContext.autoAdvanceConfig != null) {
            // autoplayIndex takes the raw timer here. onResume later sets it to 0 when the
            // completion setting does not auto-advance.
            autoplayIndex = relatedContext.autoAdvanceConfig.getAutoplayTimer();
        }
    }
    public LiveData<List<PlaylistItem>> getItemsLive() {
        return playlistItemsLive;
    }
    @Override
    public void release() {
        super.release();
        playlistEvents = null;
        viewableEvents = null;
        playEvents = null;
        fullscreenEvents = null;
        playbackModel = null;
        relatedContext = null;
        autoplayScheduler = null;
        playerStateSource = null;
        texts = null;
        // Pending ticks are removed because countdownTask reads relatedContext, which is now null.
        handler.removeCallbacks(countdownTask);
        seekEvents = null;
        webPlayer = null;
        playlistItemListener = null;
        tracker = null;
        controller = null;
        playbackEvents = null;
        adEvents = null;
    }
    @Override
    public void onSeekStarted(TimelineEvent info) {
        // Seeking counts as user interaction, so an open overlay is closed.
        onInteraction();
    }
    public LiveData<List<PlaylistItem>> getQueueLive() {
        return queueItemsLive;
    }
    public LiveData<Boolean> getAutoplayLive() {
        return autoplayLive;
    }
    @Override
    public void onAutoPlay(AutoPlayEvent event) {
        overlayLive.setValue(event.isAutoPlay());
    }
    public LiveData<Boolean> getCountdownVisibleLive() {
        return countdownVisibleLive;
    }
    public LiveData<Boolean> getVisibleLive() {
        return visibleLive;
    }
    public LiveData<Boolean> getOverlayLive() {
        return overlayLive;
    }
    private void onPlaylist(CaptionsEvent event) {
        // A new plain playlist clears queue readiness and the subtitle.
        readyLive.setValue(false);
        subtitleLive.setValue("");
        playlistItemsLive.setValue(event.getCaptions());
    }
    public void showOverlayItem(PlaylistItem item) {
        // Only reports an overlay click for the item, with the current viewability. It changes no
        // LiveData.
        relatedContext.reportClick("overlay", itemIndex, nextUpItems, item, isViewable);
    }
    public void playFromOverlay(int index) {
        // Indices at or past the queue size are ignored, for example index 4 in a four-item queue.
        if (queueItemsLive.getValue() != null && index < queueItemsLive.getValue().size()) {
            // When the queue was not marked ready, the shown items are reported before the click
            // is played.
            if (!readyLive.getValue()) {
                relatedContext.reportShown(relatedContext.shownItems);
            }
            playIndex(index);
        }
    }
    public void playOrAdvance(int position) {
        // Before the queue is ready, the position goes to the playlist item listener and the
        // overlay closes. Afterwards it indexes the related queue.
        if (!readyLive.getValue()) {
            autoplayScheduler.onPlaylistItem(position);
            cancelAutoplay("play");
        } else {
            playIndex(position);
        }
    }
    @Override
    public void onResume(ResumeEvent info) {
        AutoAdvanceConfig autoAdvanceConfig = relatedContext.autoAdvanceConfig;
        // Nothing happens unless there is both an auto-advance config and a non-empty related
        // queue.
        boolean ready = queueItemsLive.getValue() != null && queueItemsLive.getValue().size() > 0;
        if (autoAdvanceConfig != null && ready) {
            readyLive.setValue(true);
            indexLive.setValue(0);
            String value = autoAdvanceConfig.getOnComplete();
            // Mapping of onComplete: "autoplay" sets both flags, "none" sets only isAutoplay,
            // "show" sets only autoAdvance, and any other value sets neither.
            boolean isAutoplay = value.equals("autoplay") || value.equals("none");
            autoplayLive.setValue(isAutoplay);
            autoAdvance = value.equals("autoplay") || value.equals("show");
            if (isAutoplay && !relatedContext.autoAdvanceBlocked) {
                // With "none" and a timer of 5, the countdown starts at 0, so the first tick
                // advances at once. With "autoplay" and 5, it counts five seconds first.
                if (autoAdvanceConfig.getAutoplayTimer() > 0) {
                    int index = 0;
                    if (autoAdvance) {
                        index = autoAdvanceConfig.getAutoplayTimer();
                    }
                    autoplayIndex = index;
                    countdown = index;
                    startCountdown();
                } else {
                    // A zero or negative timer advances at once. autoAdvance is cleared so that
                    // the overlay below is not opened.
                    autoAdvance = false;
                    reportAutoAdvance(autoAdvanceConfig.getAutoplayTimer());
                    playOrAdvance(0);
                }
            }
            // The first tick has already run. For a timer of 5, reportOpen therefore receives a
            // countdown of 4.
            if (autoAdvance) {
                startAutoplay("complete", "complete");
            }
        }
    }
    public void startCountdown() {
        // The countdown is visible only when autoplayIndex is above zero.
        countdownVisibleLive.setValue(autoplayIndex > 0);
        updateTitle();
        handler.removeCallbacks(countdownTask);
        // Runs the first tick synchronously. With countdown 5, the title shows 5 and the counter
        // is already 4 when this returns.
        countdownTask.run();
    }
    private void onViewable(ToggleEvent info) {
        isViewable = info.isEnabled();
    }
    @Override
    public void onPlaylistUpdate(GroupEvent info) {
        // Replaces the queue without touching readiness or the index.
        queueItemsLive.setValue(info.getTracks());
    }


    public void playNextUp() {
        // In playlist mode the item is loaded directly, with the seconds left. Otherwise the index
        // goes to the playlist item listener, which plays from the plain playlist.
        if (playlistMode && playlistItems.size() > 0) {
            PlaylistItem item = playlistItems.get(currentIndex);
            tracker.reportClick("nextup", currentIndex, currentPlaylist(), item, autoPlayEnabled);
            controller.loadItem(item, currentIndex, remainingSeconds);
        } else {
            tracker.reportClick("nextup", currentIndex, currentPlaylist(), playlist.get(currentIndex), autoPlayEnabled);
            playlistItemListener.onPlaylistItem(currentIndex);
        }
        updateVisibility(false);
    }

    public void dismissNextUp() {
        updateVisibility(false);
        dismissed = true;
    }

    private List<PlaylistItem> currentPlaylist() {
        // Returns a one-item view holding only the next item. For example, index 2 gives entries
        // [2, 3).
        if (playlistMode) return playlistItems.subList(currentIndex, currentIndex + 1);
        return playlist.subList(currentIndex, currentIndex + 1);
    }

    private void updateNextUpText(PlaylistItem item) {
        // A null item clears both texts, which is what happens after the last playlist entry.
        nextUpTitle.setValue(item == null ? null : item.getTitle());
        nextUpSubtitle.setValue(item == null ? null : item.getDescription());
    }

    private void updateCountdown(double time) {
        // Nothing is shown without a next item or once dismissed. dismissed is set in dismissNextUp
        // and cleared when the next item starts.
        if (nextItem == null || dismissed) return;
        boolean active = false;
        // A negative endTime means no range has arrived yet, so the card stays inactive.
        if (!(endTime < 0)) {
            // The cast applies to endTime before the multiplication. So endTime 200.7 with
            // duration 90 gives 200*90/100 = 180.
            if (duration != 0) startTime = (int) endTime * duration / 100;
            // A positive startTime is an absolute position. Otherwise it is an offset from the
            // end: -10 with endTime 200 activates at 190, and 0 only at 200.
            active = startTime > 0 ?
                time >= startTime : time >= (startTime + endTime);
        }
        // Truncated toward zero: endTime 200 and time 185.5 give 14.
        remainingSeconds = (int) (endTime - time);
        // Visibility is pushed only when activity differs from the shown state. The card stays
        // hidden with zero seconds left or during an ad break. reportOpen fires only when the card
        // becomes active in playlist mode.
        if (!suppressed && active != getVisibilityState().getValue()) {
            updateVisibility(active && remainingSeconds != 0 && !adBreakActive);
            if (active && playlistMode) {
                tracker.reportOpen("time", "nextup", currentIndex,
                        currentPlaylist(), autoPlayEnabled, remainingSeconds);
            }
        }
    }

    /* Controls Component */

    @Override
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        // Lifting suppression re-evaluates the card at the last known time instead of simply
        // showing it.
        if (suppressed) updateVisibility(false);
        else updateCountdown(currentTime);
    }

    /* End Controls Component */

    @Override
    public void onToggle(ToggleEvent toggleEvent) {
        onViewable(toggleEvent);
        // The same toggle feeds viewability and the auto-play flag reported with next-up clicks
        // and opens.
        autoPlayEnabled = toggleEvent.isEnabled();
    }

    /* BufferRangeListener */

    @Override
    public void onBufferRange(BufferRangeEvent rangeEvent) {
        // The range end is treated as the item end and its start as the playhead. For end 120 and
        // start 117.4, the card countdown shows 2.
        endTime = rangeEvent.getEnd();
        currentTime = rangeEvent.getStart();
        updateCountdown(rangeEvent.getStart());
        int sec = (int) (endTime - currentTime);
        cardCountdown.setValue(sec);
        // At zero seconds the card is hidden, whatever updateCountdown decided.
        if (sec == 0) updateVisibility(false);
    }

    /* End BufferRangeListener */

    @Override
    public void onSource(SourceEvent sourceEvent) {
        // A new source ends the ad break, and the card is re-evaluated at the last known time.
        adBreakActive = false;
        updateCountdown(currentTime);
    }

    /* CueListener */

    @Override
    public void onCue(CueEvent cueEvent) {
        // Hides the card and keeps it hidden until onSource clears the flag.
        adBreakActive = true;
        updateVisibility(false);
    }

    /* End CueListener */

    /* PositionListener */

    @Override
    public void onPositionChanged(SeekRangeEvent seekEvent) {
        // The card may appear again on the next buffer range event, because updateCountdown
        // compares activity with the now-hidden state.
        updateVisibility(false);
    }

    /* End PositionListener */

    private void onNextUpChanged(TrackEvent nextUpEvent) {
        updateNextUpText(nextUpEvent.getSource());
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent indexedTrackEvent) {
        onPlaylistItem(indexedTrackEvent);
        dismissed = false;
        tracker.active = false;
        // Removing before adding keeps a single TIME registration across repeated item changes.
        seekEvents.removeListener(SeekEvent.TIME, this);
        seekEvents.addListener(SeekEvent.TIME, this);
        updateVisibility(false);
        // Index 2 in a five-item playlist gives 3. Index 4 gives 5, which equals the size and
        // leaves nextItem null.
        currentIndex = indexedTrackEvent.getIndex() + 1;
        // playlist must have been set by onCaptions before the first timeline change.
        nextItem = currentIndex == playlist.size() ? null : playlist.get(currentIndex);
        // In playlist mode the loaded group supplies the next item when the plain playlist has
        // none at that position.
        if (nextItem == null && playlistItems.size() > 0) {
            nextItem = currentIndex < playlistItems.size() ? playlistItems.get(currentIndex) : null;
        }
        updateNextUpText(nextItem);
    }

    @Override
    public void onCaptions(CaptionsEvent playlistChangeEvent) {
        // The event's list becomes the plain playlist, and playlist mode is left.
        onPlaylist(playlistChangeEvent);
        playlistMode = false;
        playlist = playlistChangeEvent.getCaptions();
    }

    private void onPlaylistLoaded(GroupEvent playlistLoadedEvent) {
        playlistMode = true;
        playlistItems = playlistLoadedEvent.getTracks();
        // An empty group still switches to playlist mode, but it keeps the previous currentIndex
        // and nextItem.
        if (playlistItems.size() > 0) {
            currentIndex = 0;
            nextItem = playlistItems.get(currentIndex);
            updateNextUpText(nextItem);
        }
    }

    @Override
    public void onError(ErrorEvent errorEvent) {
        // An error hides the card only if it is currently shown.
        if (getVisibilityState().getValue()) {
            updateVisibility(false);
        }
    }

    public LiveData<Integer> getCardCountdown() {
        return cardCountdown;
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
