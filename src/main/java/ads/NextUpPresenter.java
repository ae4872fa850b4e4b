package ads;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import controls.ComponentUtils;
import controls.ControlComponent;

import player.events.FullscreenEvent;
import app.event.PlayEvent;
import app.event.PlaylistCompleteEvent;
import player.events.PlaylistEvent;
import app.event.PlaylistItemEvent;
import player.events.ViewableEvent;

import java.util.ArrayList;
import java.util.List;

import app.playback.listeners.OnFullscreenListener;
import app.playback.listeners.OnPlayListener;
import app.playback.listeners.OnPlaylistCompleteListener;
import app.playback.listeners.OnPlaylistItemListener;
import app.playback.listeners.OnPlaylistListener;
import app.playback.listeners.OnViewableListener;

import parsers.PlaylistItemParser;
import parsers.PlaylistItemParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.events2.ControlsEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.ViewableEventDispatcher;

import player.webview.PlayerController;

import config.AutoAdvanceConfig;
import app.config.MediaItemConfig;

import app.webplayer.PlayerModel;
import app.webplayer.WebPlayer;

import eventtypes.FullscreenEventType;
import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import eventtypes.ViewableEventType;

import feedevents.FeedEvent;
import feedevents.FeedItemEvent;

import player.model.PlaylistItem;

import player.PlayerState;

import playback.PlaylistController;

import related.FeedEventReporter;
import related.RelatedFeedController;

import text.NextUpTexts;

/**
 * Drives the next-up overlay: it opens when the playlist completes, optionally counts down, and
 * then plays the next item from the playlist or the related feed queue.
 */
public final class NextUpPresenter extends BasePresenter implements OnFullscreenListener, OnPlayListener, OnPlaylistCompleteListener, OnPlaylistItemListener, OnPlaylistListener, OnViewableListener, RelatedFeedController.Listener {
    private final PlayerController analytics;
    private final int unsetIndex = -1;
    private final int initialIndex = 1;
    private int itemIndex = 0;
    private Handler handler;
    private int countdown = 0;
    private String countdownFormat;
    private String completeTitle;
    private boolean isViewable = false;
    private Boolean autoAdvance = null;
    private PlaylistEventDispatcher playlistEvents;
    private ViewableEventDispatcher viewableEvents;
    private PlaybackEventDispatcher playEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private WebPlayer playbackModel;
    private PlaylistController autoplayScheduler;
    private List<ControlComponent> relatedItems;
    private NextUpTexts mediaItem;
    private PlayerModel playerStateSource;
    private RelatedFeedController playlistModel;
    // Counts down once per second, then advances to the next item
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                updateTitle();
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                int index = 0;
                Integer position = playlistModel.autoAdvanceConfig.getAutoplayTimer();
                // A missing timer counts as 0, which reportAutoAdvance records with ui "nextup";
                // any other value records "overlay".
                if (position != null) {
                    index = position;
                }
                reportAutoAdvance(index);
                playOrAdvance(0);
                // The countdown is reset after advancing so that no tick stays scheduled.
                resetCountdown();
            }
        }
    };
    private void updateTitle() {
        String label = countdownFormat;
        // At zero the format string is shown as it is, without a number.
        if (countdown > 0) {
            label = String.format(countdownFormat, countdown);
        }
        titleLive.setValue(label);
    }
    private List<PlaylistItem> nextUpItems = new ArrayList<>();
    private MutableLiveData<List<PlaylistItem>> playlistItemsLive = new MutableLiveData<>();
    private MutableLiveData<List<PlaylistItem>> queueItemsLive = new MutableLiveData<>();
    private MutableLiveData<Integer> indexLive = new MutableLiveData<>();
    private int autoplayIndex = 0;
    private MutableLiveData<Boolean> readyLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> overlayLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> countdownVisibleLive = new MutableLiveData<>();
    private MutableLiveData<String> titleLive = new MutableLiveData<>();
    private MutableLiveData<String> subtitleLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> autoplayLive = new MutableLiveData<>(false);
    private PlayerState playerState;

    public NextUpPresenter(
            NextUpTexts mediaItem,
            ControlsEventDispatcher controlsEventDispatcher,
            PlaylistEventDispatcher playlistEventDispatcher,
            ViewableEventDispatcher viewableEventDispatcher,
            PlaybackEventDispatcher playEventDispatcher,
            FullscreenEventDispatcher fullscreenEventDispatcher,
            WebPlayer model,
            PlaylistController autoplayScheduler,
            PlayerModel playerStateSource,
            List<ControlComponent> relatedItems,
            RelatedFeedController playlistModel,
            PlayerController analyticsController)
    {
        super(controlsEventDispatcher);
        this.mediaItem = mediaItem;
        this.playlistEvents = playlistEventDispatcher;
        this.viewableEvents = viewableEventDispatcher;
        this.playEvents = playEventDispatcher;
        this.fullscreenEvents = fullscreenEventDispatcher;
        this.playbackModel = model;
        this.autoplayScheduler = autoplayScheduler;
        this.playerStateSource = playerStateSource;
        this.relatedItems = relatedItems;
        this.playlistModel = playlistModel;
        // Countdown ticks are posted to the main looper, so they run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.analytics = analyticsController;
    }
    private void playIndex(int index) {
        // The index must lie within the queue; get throws otherwise.
        PlaylistItem item = queueItemsLive.getValue().get(index);
        showOverlayItem(item);
        // The click is reported before the overlay closes, and the current countdown goes to
        // analytics with the item.
        cancelAutoplay("play");
        analytics.playRelatedItem(item, index, countdown);
    }
    private void reportAutoAdvance(int position) {
        // Position 0 reports ui "nextup"; any other value reports "overlay".
        String ui = position == 0 ? "nextup" : "overlay";
        RelatedFeedController playlistModel = this.playlistModel;
        FeedEventReporter adapter = playlistModel.reporter;
        String mode = playlistModel.mode;
        List<PlaylistItem> items = playlistModel.shownItems;
        PlaylistItem item = playlistModel.target;
        JSONObject feedData = playlistModel.feedData;
        String shelf = playlistModel.feedInstanceId;
        String id = playlistModel.feedShownId;
        JSONObject feature = new JSONObject();
        PlaylistItemParser parser = PlaylistItemParserFactory.create();
        // If a JSON put fails, the trace is printed and the fields added so far are still sent.
        try {
            feature.put("mode", mode);
            feature.put("feedData", feedData);
            feature.put("feedShownId", id);
            feature.put("itemsShown", parser.toJsonArray(items));
            feature.put("ui", ui);
            // "target" is omitted when the feed has no target item.
            if (item != null) {
                feature.put("target", parser.toJson(item));
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
        String value = FeedEventReporter.buildPayload(feature, shelf);
        adapter.sink.send("feedAutoAdvance", value);
    }
    @Override
    public void onAttach(MediaItemConfig model) {
        super.onAttach(model);
        // The texts are read first because updateTitle and the title resets depend on them.
        completeTitle = mediaItem.getCompleteTitle();
        countdownFormat = mediaItem.getCountdownFormat();
        playerState = PlayerState.IDLE;
        readyLive.setValue(false);
        countdownVisibleLive.setValue(false);
        playlistModel.listeners.add(this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        viewableEvents.addListener(ViewableEventType.VIEWABLE, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        playEvents.addListener(PlaybackEventType.PLAY, this);
        List<PlaylistItem> list = model.getPlaylist();
        int selected = -1;
        // The playlist index is published only for a non-empty playlist; otherwise the index is -1
        // and the list is null.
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
        playlistModel.listeners.remove(this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        viewableEvents.removeListener(ViewableEventType.VIEWABLE, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        playEvents.removeListener(PlaybackEventType.PLAY, this);
        if (queueItemsLive.getValue() != null) {
            queueItemsLive.getValue().clear();
        }
    }
    @Override
    public void updateVisibility(Boolean componentVisible) {
        // Without a playlist the overlay and related items always stay hidden.
        if (playlistItemsLive.getValue() != null) {
            boolean isShowing = componentVisible != null ? componentVisible : false;
            super.updateVisibility(isShowing);
            boolean showRelated = isShowing;
            // Until a completion sets autoAdvance, related items follow the overlay. After that
            // they show only when the overlay is not auto-advancing.
            if (autoAdvance != null) {
                showRelated = !autoAdvance && isShowing;
            }
            ComponentUtils.setAllVisible(relatedItems, showRelated);
            // Opening records the player state and pauses playback.
            if (isShowing) {
                playerState = playerStateSource.getState();
                analytics.pause();
            } else {
                // Resume only if playback was running when the overlay opened
                if (playerState == PlayerState.PLAYING && playerStateSource.getState() != PlayerState.PLAYING) {
                    analytics.play();
                }
            }
        } else {
            super.updateVisibility(false);
            ComponentUtils.setAllVisible(relatedItems, false);
        }
    }
    public void cancelAutoplay(String reason) {
        // Acts only while the overlay is visible, then tells the feed controller why it closed.
        if (getVisibleLive().getValue()) {
            updateVisibility(false);
            playlistModel.setOverlayOpen(false, reason);
        }
    }
    public void startAutoplay(String reason, String action) {
        // Opening is always reported, even if the overlay was already visible.
        if (!getVisibleLive().getValue()) {
            updateVisibility(true);
        }
        playlistModel.setOverlayOpen(true, reason);
        playlistModel.reportOpen(action, "overlay", itemIndex, nextUpItems, isViewable, countdown);
    }
    @Override
    public void onPlaylistItem(PlaylistItemEvent info) {
        indexLive.setValue(info.getIndex());
        // A new item hides the overlay and stops any pending countdown.
        updateVisibility(false);
        titleLive.setValue(completeTitle);
        resetCountdown();
    }
    public void resetCountdown() {
        countdownVisibleLive.setValue(false);
        // Removing the callback stops the next scheduled tick.
        handler.removeCallbacks(countdownTask);
        if (playlistModel.autoAdvanceConfig != null) {
            titleLive.setValue(completeTitle);
        }
    }
    public void onInteraction() {
        cancelAutoplay("interaction");
    }
    public void disableControls() {
        WebPlayer player = playbackModel;
        if (player != null) {
            player.setControlsEnabled(false);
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
    public void onPlaybackEvent(FeedItemEvent event) {
        subtitleLive.setValue(event.item.getTitle());
    }
    public LiveData<String> getSubtitleLive() {
        return subtitleLive;
    }
    /**
     * The feed queue becomes the index target, starting at 0.
     */
    @Override
    public void onPlaylistReady(FeedEvent info) {
        readyLive.setValue(true);
        autoplayLive.setValue(true);
        List<PlaylistItem> list = info.items;
        if (list != null) {
            queueItemsLive.setValue(list);
            indexLive.setValue(0);
        }
        if (playlistModel.autoAdvanceConfig != null) {
            autoplayIndex = playlistModel.autoAdvanceConfig.getAutoplayTimer();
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
        playlistModel = null;
        autoplayScheduler = null;
        playerStateSource = null;
        mediaItem = null;
        // Pending ticks are removed because countdownTask reads playlistModel, which is now null.
        handler.removeCallbacks(countdownTask);
    }
    @Override
    public void onPlay(PlayEvent info) {
        // Any play event counts as user interaction and closes the overlay.
        onInteraction();
    }
    public LiveData<List<PlaylistItem>> getQueueLive() {
        return queueItemsLive;
    }
    public LiveData<Boolean> getAutoplayLive() {
        return autoplayLive;
    }
    @Override
    public void onFullscreen(FullscreenEvent event) {
        overlayLive.setValue(event.isFullscreen());
    }
    public LiveData<Boolean> getCountdownVisibleLive() {
        return countdownVisibleLive;
    }
    public LiveData<Boolean> getOverlayLive() {
        return overlayLive;
    }
    @Override
    public void onPlaylist(PlaylistEvent event) {
        readyLive.setValue(false);
        subtitleLive.setValue("");
        playlistItemsLive.setValue(event.getPlaylist());
    }
    public void showOverlayItem(PlaylistItem item) {
        playlistModel.reportClick("overlay", itemIndex, nextUpItems, item, isViewable);
    }
    public void playFromOverlay(int index) {
        // Indexes at or beyond the queue size are ignored.
        if (queueItemsLive.getValue() != null && index < queueItemsLive.getValue().size()) {
            // Before the feed is ready, the shown items are reported first so the click follows a
            // shown report.
            if (!readyLive.getValue()) {
                RelatedFeedController playlistModel = this.playlistModel;
                playlistModel.reportShown(playlistModel.shownItems);
            }
            playIndex(index);
        }
    }
    public void playOrAdvance(int position) {
        // Before the feed is ready, the position refers to the player's playlist; after that it
        // refers to the related queue.
        if (!readyLive.getValue()) {
            autoplayScheduler.playItem(position);
            cancelAutoplay("play");
        } else {
            playIndex(position);
        }
    }
    @Override
    public void onPlaylistComplete(PlaylistCompleteEvent info) {
        RelatedFeedController playlistModel = this.playlistModel;
        AutoAdvanceConfig item = playlistModel.autoAdvanceConfig;
        // Nothing happens without an auto-advance config and a non-empty queue.
        boolean ready = queueItemsLive.getValue() != null && queueItemsLive.getValue().size() > 0;
        if (item != null && ready) {
            readyLive.setValue(true);
            indexLive.setValue(0);
            String value = item.getOnComplete();
            // "autoplay" counts down and opens the overlay. "none" advances without opening it,
            // "show" opens it without a countdown, and any other value only marks the feed ready.
            boolean isAutoplay = value.equals("autoplay") || value.equals("none");
            autoplayLive.setValue(isAutoplay);
            autoAdvance = value.equals("autoplay") || value.equals("show");
            if (isAutoplay && !playlistModel.autoAdvanceBlocked) {
                if (item.getAutoplayTimer() > 0) {
                    // With "none" the countdown is 0, so startCountdown advances at once without
                    // showing a timer.
                    int index = 0;
                    if (autoAdvance) {
                        index = item.getAutoplayTimer();
                    }
                    autoplayIndex = index;
                    countdown = index;
                    startCountdown();
                } else {
                    // A timer of 0 or less plays immediately, and autoAdvance is cleared so that
                    // the overlay is not opened.
                    autoAdvance = false;
                    reportAutoAdvance(item.getAutoplayTimer());
                    playOrAdvance(0);
                }
            }
            if (autoAdvance) {
                startAutoplay("complete", "complete");
            }
        }
    }
    public void startCountdown() {
        countdownVisibleLive.setValue(autoplayIndex > 0);
        updateTitle();
        // Removing pending ticks first keeps a single countdown chain running; the first tick runs
        // synchronously.
        handler.removeCallbacks(countdownTask);
        countdownTask.run();
    }
    @Override
    public void onViewable(ViewableEvent info) {
        isViewable = info.isViewable();
    }
    @Override
    public void onPlaylistUpdate(FeedEvent info) {
        queueItemsLive.setValue(info.items);
    }
}
