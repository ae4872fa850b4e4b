package ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;

import controls.AutoHideTarget;
import controls.ControlsPresenter;
import controls.ControlsVisibilityController;

import app.event.CaptionsEvent;
import app.event.CueEvent;
import app.event.ErrorEvent;
import app.event.FlagEvent;
import app.event.IndexedTrackEvent;
import app.event.ScaleEvent;
import app.event.SeekRangeEvent;
import app.event.SegmentsEvent;
import app.event.SourceEvent;
import app.event.StateChangeEvent;
import app.event.StateEvent;
import app.event.TimeEvent;
import app.event.TimeEvent2;
import app.event.TimelineChangeEvent;
import app.event.TimelineEvent;
import app.event.NamedIndexEvent;
import app.event.BufferRangeEvent;
import app.event.AutoPlayEvent;
import app.event.RangeEvent;
import app.event.RequestEvent;
import app.event.ResumeEvent;

import java.util.ArrayList;
import java.util.List;

import app.playback.listeners.AdBreakListener;
import app.playback.listeners.AdBreakEndListener;
import app.playback.listeners.AdActiveListener;
import app.playback.listeners.ControlsListener;
import app.playback.listeners.CueChangeListener;
import app.playback.listeners.CompleteListener;
import app.playback.listeners.SeekStartEventListener;
import app.playback.listeners.PlaybackRateListener;
import app.playback.listeners.PlayerEventListener;
import app.playback.listeners.PlaybackListener;
import app.playback.listeners.PlaylistChangeListener;
import app.playback.listeners.StateListener;
import app.playback.listeners.TrackChangeListener;
import app.playback.listeners.ScaleListener;
import app.playback.listeners.MuteListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.TimelineChangeListener;
import app.playback.listeners.PositionListener;
import app.playback.listeners.StreamListener;
import app.playback.listeners.CueListener;
import app.playback.listeners.TrackListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.MuteEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.SeekPositionDispatcher;
import app.events2.CaptionEventDispatcher;
import app.events2.BufferEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.SeekEventDispatcher;
import app.events2.AdEventDispatcher;
import app.events2.ControlsEventDispatcher;

import player.events.VolumeEvent;
import player.events.AdEvent;
import player.events.BufferChangeEvent;
import player.events.CaptionEvent;
import player.events.SetupEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.FullscreenEvent;
import player.events.SeekEvent;

import analytics.AnalyticsTracker;
import chapters.ChapterSegment;
import config.MediaConfig;
import config.StreamType;
import player.MediaState;
import player.Player;
import core.PlayerState;
import app.model.MediaInfo2;
import hub.EventSource;
import items.PlaylistItemListener;
import markers.ChapterModel;
import player.webview.PlayerController;
import player.webview.SubtitlesController;
import playlist.ChapterItem;
import script.ScriptEvent;
import script.ScriptEventType;
import script.ScriptListener;
import scripting.ScriptRunner;
import setup.AttachInfo;
import source.SourceListener;
import state.AdStateEvent;
import state.MediaStateEvent;
import status.PlaybackSnapshot;
import thumbnails.ThumbnailProvider;
import app.captions.Caption;
import app.captions.TrackType;
import web.PlayerStatus;
import app.webplayer.WebPlayer;

/**
 * Turns player, playlist, seek, caption and ad events into LiveData for the controls UI. The
 * lifecycle order is onAttach, then onDetach, then release.
 */
public final class PlayerViewModel extends BaseMenu
        implements ScriptListener,
        Player.PlayerCallback, AdBreakListener, CueListener, PlaybackListener, StreamListener, CompleteListener, AdActiveListener, PlayerEventListener, StateListener, TrackListener
    , ScaleListener
    , AdBreakEndListener
    , SeekStartListener
    , CueChangeListener
    , ControlsListener
        , TimelineChangeListener, SeekStartEventListener, PlaybackRateListener
    , PositionListener
        , PlaylistChangeListener
        , TrackChangeListener
        , MuteListener
        , SourceListener
, EventSource.Listener {
    private final PlayerController playbackController;
    private final AnalyticsTracker analyticsTracker;
    private ThumbnailProvider thumbnailProvider;
    private EventSource eventSource;
    private SeekPositionDispatcher seekEvents;
    private ControlsState subtitleLoader;

    private WebPlayer webPlayer;
    private PlaylistEventDispatcher playlistEvents;
    public boolean needsRefresh = false;

    private q_2<Bitmap> thumbnailBitmap;

    private PlayerStateStore stateStore;
    private ControlsPresenter.UiController uiController;
    private ControlsPresenter.ChapterSource chapterSource;
    public boolean displayTitle;
    public boolean displayDescription;
    private Handler mainHandler;
    private PlayerStatus stateHolder;

    private final ScriptRunner scriptRunner;
    private PlaylistItemListener playlistItemListener;
    private q_2<Double> playbackPosition;
    private boolean adBreakActive = false;
    private q_2<Double> duration;
    private q_2<Boolean> isAutoPlay;
    private q_2<Boolean> hasNextItem;
    private q_2<Boolean> hasPreviousItem;
    private q_2<Boolean> uiVisible;
    private q_2<Boolean> isLive;
    private q_2<Boolean> isDvr;
    private q_2<StreamType> streamType;
    private q_2<Boolean> isEnded;
    private q_2<Boolean> hasMultipleTracks;
    private q_2<Boolean> isSeeking;
    private q_2<Boolean> isTransitioning;
    private q_2<Boolean> isFullscreen;
    private q_2<Boolean> isPreviousEnabled;
    private q_2<Boolean> isMuted;
    private q_2<Integer> seekOffset;
    private q_2<List<MediaInfo2>> captionTracks;
    private q_2<Integer> loadingState;
    private q_2<List<Caption>> thumbnails;
    private q_2<Double> startTime;
    private q_2<ChapterSegment> chapter;
    private q_2<Boolean> adsEnabled;
    private q_2<Boolean> isCasting;
    private q_2<String> title;
    private q_2<String> description;
    private Player playerReference;
    private PlaybackEventDispatcher playbackEvents;
    private MuteEventDispatcher muteEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private CaptionEventDispatcher captionEvents;
    private BufferEventDispatcher bufferEvents;
    private SetupEventDispatcher setupEvents;
    private AdEventDispatcher adEvents;
    private SeekEventDispatcher seekRangeEvents;
    private ControlsPresenter.FullscreenController fullscreenController;
    private int playlistItemIndex = 0;
    private int playlistSize = 0;
    private boolean isMutedState = false;
    private int playlistIndex = 0;
    private SubtitlesController visibilityController;

    public PlayerViewModel(
            Handler mainHandler,
            MediaConfig config,
            WebPlayer webPlayer,
            PlayerController playbackController,
            PlaylistItemListener playlistItemListener,
            EventSource eventSource,
            SetupEventDispatcher setupEvents,
            PlaybackEventDispatcher playbackEvents,
            PlaylistEventDispatcher playlistEvents,
            MuteEventDispatcher muteEvents,
            FullscreenEventDispatcher fullscreenEvents,
            SeekPositionDispatcher seekEvents,
            CaptionEventDispatcher captionEvents,
            BufferEventDispatcher bufferEvents,
            ControlsEventDispatcher controlsEvents,
            ScriptRunner scriptRunner,
            AdEventDispatcher adEvents, ControlsPresenter.UiController uiController, ControlsPresenter.FullscreenController fullscreenController,
            PlayerStateStore stateStore, ControlsVisibilityController visibilityBus, AutoHideTarget autoHideTarget,
            ThumbnailProvider thumbnailProvider,
            ControlsState subtitleLoader,
            SeekEventDispatcher seekRangeEvents, ControlsPresenter.ChapterSource chapterSource, SubtitlesController visibilityController, AnalyticsTracker analyticsTracker) {

        super(controlsEvents, autoHideTarget, config, visibilityBus);

        this.uiController = uiController;
        this.fullscreenController = fullscreenController;
        this.stateStore = stateStore;
        this.mainHandler = mainHandler;

        this.webPlayer = webPlayer;
        this.playbackEvents = playbackEvents;
        this.playlistEvents = playlistEvents;
        this.muteEvents = muteEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.seekEvents = seekEvents;
        this.captionEvents = captionEvents;
        this.bufferEvents = bufferEvents;
        this.setupEvents = setupEvents;
        this.adEvents = adEvents;
        // Kept as its own reference, so it stays readable after release nulls webPlayer.
        this.stateHolder = webPlayer.stateHolder;
        this.scriptRunner = scriptRunner;
        this.playbackController = playbackController;
        this.playlistItemListener = playlistItemListener;
        this.eventSource = eventSource;
        this.thumbnailProvider = thumbnailProvider;
        this.subtitleLoader = subtitleLoader;
        this.seekRangeEvents = seekRangeEvents;
        this.chapterSource = chapterSource;
        this.visibilityController = visibilityController;
        this.analyticsTracker = analyticsTracker;

        // Holders start empty and are seeded in onAttach. Reads through f() elsewhere are
        // null-checked for the time before that.
        playbackPosition = new q_2<>();
        duration = new q_2<>();
        isAutoPlay = new q_2<>();
        hasNextItem = new q_2<>();
        hasPreviousItem = new q_2<>();
        uiVisible = new q_2<>();
        isEnded = new q_2<>();
        this.isMuted = new q_2<>();
        streamType = new q_2<>();
        isDvr = new q_2<>();
        hasMultipleTracks = new q_2<>();
        isSeeking = new q_2<>();
        isTransitioning = new q_2<>();
        isFullscreen = new q_2<>();
        isPreviousEnabled = new q_2<>();
        isLive = new q_2<>();
        seekOffset = new q_2<>();
        captionTracks = new q_2<>();
        loadingState = new q_2<>();
        thumbnailBitmap = new q_2<>();
        thumbnails = new q_2<>();
        startTime = new q_2<>();
        chapter = new q_2<>();
        adsEnabled = new q_2<>();
        isCasting = new q_2<>();
        title = new q_2<>();
        description = new q_2<>();
    }

    // A duration of -1 marks a live stream, anything below that a DVR window
    private void updateStreamState(double seconds, double totalDuration) {
        if (totalDuration == -1.0) {
            isLive.o(true);
            isDvr.o(false);
            streamType.o(StreamType.LIVE);
        } else if (totalDuration < -1.0) {
            isDvr.o(true);
            isLive.o(false);
            streamType.o(StreamType.DVR);
        } else {
            streamType.o(StreamType.VOD);
            isLive.o(false);
            isDvr.o(false);
        }

        duration.o(totalDuration);

        ChapterSegment segment = chapter.f();
        // The threshold is the current chapter's offset, or 30 when no chapter has arrived through
        // onScriptEvent.
        long threshold = segment != null ? segment.getOffset() : 30L;

        // A negative position counts back from the end of the window. For example, position -20
        // with duration -120 becomes 100.
        if (seconds < 0.0) {
            seconds = seconds + Math.abs(totalDuration);
        }

        playbackPosition.o(seconds);
        // Always true for a live stream (-1). Otherwise it turns true once the position reaches
        // the threshold, e.g. 30.0 against the default 30.
        isEnded.o(totalDuration == -1.0 || seconds >= (double) threshold);
    }


    private void observeControlsVisibility(PlayerStateStore stateStore) {
        stateStore.getControlsVisible().i(this::setControlsVisible);
    }

    private void setControlsVisible(Boolean visible) {
        uiVisible.o(visible);
    }

    private void checkThumbnails(List<Caption> tracks) {
        // A null track list is ignored and leaves the loading state as it was.
        if (tracks == null) {
            return;
        }
        for (Caption track : tracks) {
            if (track.getKind() == TrackType.THUMBNAILS) {
                loadingState.o(103);
            }
        }
    }

    private void applyControlsVisible(Boolean visible) {
        uiVisible.o(visible);
    }

    private void updateLoopState() {
        // Only true while the item is not the last one. For example, index 2 of size 3 gives
        // false, and an empty playlist also gives false.
        boolean hasNext = playlistItemIndex < playlistSize - 1;
        // An autoplay value that has not been set yet counts as false.
        Boolean tmpAutoPlay = this.isAutoPlay.f();

        boolean autoPlay = false;
        if (tmpAutoPlay != null){
            autoPlay = tmpAutoPlay;
        }
        this.isPreviousEnabled.o(autoPlay && hasNext);
    }

    private void refreshControls() {
        // Controls are shown only when playback is neither running nor suppressed.
        updateVisibility(!(stateHolder.playing || suppressed));
        visibilityBus.setSettingsOpen(true);
        adsEnabled.o(true);
    }

    @Override
    public final void onCue(CueEvent ignoredEvent) {
        needsRefresh = true;
    }

    @Override
    public final void onScriptEvent(ScriptEvent scriptEvent) {
        chapter.o(scriptEvent.segment);
    }

    public final void setLoop(boolean enabled) {
        webPlayer.setFullscreen(enabled);
        showControls();
    }

    public final LiveData<Bitmap> getThumbnailBitmapLiveData() {
        return thumbnailBitmap;
    }

    @Override
    public final void onSeekRange(SeekRangeEvent ignoredRangeEvent) {
        if (!(webPlayer.castSession != null && webPlayer.castSession.isConnected())) {
            isCasting.o(true);
        }
    }

    public final LiveData<Integer> getLoadingStateLiveData() {
        return loadingState;
    }

    @Override
    public final void onAttach(AttachInfo info) {
        super.onAttach(info);
        title.o("");
        description.o("");
        eventSource.listeners.add(this);
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        setupEvents.addListener(SetupEvent.READY, this);
        playbackEvents.addListener(PlaybackEvent.FIRST_FRAME, this);
        playbackEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playbackEvents.addListener(PlaybackEvent.PLAY, this);
        playbackEvents.addListener(PlaybackEvent.BUFFER, this);
        playbackEvents.addListener(PlaybackEvent.PAUSE, this);
        playbackEvents.addListener(PlaybackEvent.ERROR, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        muteEvents.addListener(VolumeEvent.MUTE, this);
        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        seekEvents.addListener(SeekEvent.SEEKED, this);
        seekEvents.addListener(SeekEvent.SEEK, this);
        seekEvents.addListener(SeekEvent.TIME, this);
        captionEvents.addListener(CaptionEvent.CAPTIONS_LIST, this);
        captionEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        bufferEvents.addListener(BufferChangeEvent.BUFFER_CHANGE, this);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
        seekRangeEvents.addListener(ScriptEventType.SEEK_RANGE, this);

        List<ChapterItem> chapterItems = info.getChapterItems();

        duration.o(0.0);
        playbackPosition.o(0.0);
        isMuted.o(info.isMuted());
        hasNextItem.o(false);
        hasPreviousItem.o(false);
        uiVisible.o(false);
        isAutoPlay.o(false);
        isLive.o(false);
        isDvr.o(false);
        // A null chapter list counts as empty, so there are multiple tracks only with two or more
        // items.
        hasMultipleTracks.o(chapterItems != null && chapterItems.size() > 1);
        isSeeking.o(false);
        isTransitioning.o(false);
        displayTitle = info.getUiConfig().isDisplayTitle();
        displayDescription = info.getUiConfig().isDisplayDescription();
        isFullscreen.o(info.getUiConfig().isFullscreen());
        isPreviousEnabled.o(false);
        Handler handler = this.mainHandler;
        PlayerStateStore stateStore = this.stateStore;
        // The controls-visibility observer is registered at once on the main looper, and otherwise
        // posted to the main handler. Both paths end up writing uiVisible.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stateStore.getControlsVisible().i(this::applyControlsVisible);
        } else {
            handler.post(() -> this.observeControlsVisibility(stateStore));
        }
        streamType.o(StreamType.UNKNOWN);
        this.webPlayer.eventHub.listeners.add(this);
        this.thumbnails.o(null);
        this.startTime.o(null);
        // Reset here because onSegments and onSeek overwrite it later for the new session.
        this.playlistIndex = 0;
    }

    public final void toggleMute() {
        this.isMutedState = this.playlistIndex == 0;
        visibilityController.setSubtitleTrack(this.playlistIndex == 0 ? 1 : 0);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Removes exactly the listeners registered in onAttach. This must run before release,
        // which nulls these dispatchers and webPlayer.
        setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        setupEvents.removeListener(SetupEvent.READY, this);
        playbackEvents.removeListener(PlaybackEvent.FIRST_FRAME, this);
        playbackEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playbackEvents.removeListener(PlaybackEvent.PLAY, this);
        playbackEvents.removeListener(PlaybackEvent.BUFFER, this);
        playbackEvents.removeListener(PlaybackEvent.PAUSE, this);
        playbackEvents.removeListener(PlaybackEvent.ERROR, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        muteEvents.removeListener(VolumeEvent.MUTE, this);
        fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        seekEvents.removeListener(SeekEvent.SEEK, this);
        seekEvents.removeListener(SeekEvent.SEEKED, this);
        seekEvents.removeListener(SeekEvent.TIME, this);
        captionEvents.removeListener(CaptionEvent.CAPTIONS_LIST, this);
        captionEvents.removeListener(CaptionEvent.CAPTIONS_CHANGED, this);
        bufferEvents.removeListener(BufferChangeEvent.BUFFER_CHANGE, this);
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
        seekRangeEvents.removeListener(ScriptEventType.SEEK_RANGE, this);
        this.webPlayer.eventHub.listeners.remove(this);
        this.eventSource.listeners.remove(this);
    }

    public final LiveData<List<ChapterModel>> getChaptersLiveData() {
        return chapterSource.getChapters();
    }

    @Override
    public final void onRange(RangeEvent event) {
        if (event.getPercent() != -1.0) {
            double start = event.getStart();
            // The start is scaled by the percentage and stored as the truncated absolute value.
            // For example, start 120 at 25 percent gives 30, and 30.9 would also give 30. A
            // percentage of exactly -1 leaves seekOffset unchanged.
            double frac = start * event.getPercent() / 100.0;
            int ms = Math.abs((int) frac);
            this.seekOffset.o(ms);
        }
    }

    @Override
    public final LiveData<MediaState> getMediaState() {
        return super.getMediaState();
    }

    @Override
    public final void onSegments(SegmentsEvent segmentsEvent) {
        List<Caption> items = segmentsEvent.getTracks();
        this.thumbnails.o(items);
        this.playlistIndex = segmentsEvent.getCurrentIndex();
        // A next item needs at least two tracks. With fewer, hasPreviousItem keeps whatever value
        // it had before. The track list must not be null.
        boolean hasNext = items.size() >= 2;

        if (hasNext) {
            this.hasNextItem.o(true);
            this.hasPreviousItem.o(this.playlistIndex > 0);
        } else {
            this.hasNextItem.o(false);
        }
    }

    @Override
    public final void onTrackChanged(IndexedTrackEvent trackEvent) {
        captionTracks.o(new ArrayList<>());
        // Position and duration are reset only when the index actually changes, so re-announcing
        // the same item keeps its progress.
        if (playlistItemIndex != trackEvent.getIndex()) {
            duration.o(0.0);
            playbackPosition.o(0.0);
        }
        playlistItemIndex = trackEvent.getIndex();
        // Set to 101 first and raised to 103 if any track is a thumbnails track. checkThumbnails
        // below runs the same test, so the final value does not change.
        loadingState.o(101);
        List<Caption> tracks = trackEvent.getItem().getTracks();
        if (tracks != null) {
            for(Caption c : tracks){

                if (c.getKind().equals(TrackType.THUMBNAILS)){
                    loadingState.o(103);
                }
            }
        }


        this.thumbnails.o(null);
        this.hasNextItem.o(false);
        this.uiVisible.o(false);
        this.adBreakActive = false;

        this.adsEnabled.o(false);
        this.startTime.o(trackEvent.getSource().getStartTime());
        checkThumbnails(trackEvent.getItem().getTracks());
        String title_ = trackEvent.getItem().getTitle();
        String desc_ = trackEvent.getItem().getDescription();
        // Missing titles and descriptions become empty strings, matching the values seeded in
        // onAttach, so observers never receive null from here.
        if (title_ == null){
            title_ = "";
        }

        if (desc_ == null){
            desc_ = "";
        }

        title.o(title_);
        description.o(desc_);
    }

    @Override
    public final void onCuesRequested(TimelineEvent ignoredCue) {
        // The cue list is handed to WebResultHandler.getCues in the page rather than returned
        // here.
        webPlayer.evaluator.evaluate("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
    }

    @Override
    public final void onError(ErrorEvent event) {
        adBreakActive = true;
        refreshControls();
    }
    public final void setControlbarVisibility(boolean visible) {
        String value;
        ScriptRunner scriptRunner1 = this.scriptRunner;
        JSONObject jsonObject = new JSONObject();

        try {
            // JSONException is checked, so it has to be caught even for a fixed key and boolean.
            jsonObject.put("visible", visible);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        value = jsonObject.toString();
        // Produces a call like playerInstance.trigger('controlbarVisibility', {"visible":true});
        String script = String.format("trigger('%s', %s);", "controlbarVisibility", value);
        scriptRunner1.evaluator.evaluate(String.format("playerInstance.%s", script), true, true);
    }

    public final void updateVisibilityIfAllowed(boolean visible) {
        PlayerState state = stateHolder.state;
        // Visibility stays untouched after an error or completion and while the controls are in use
        boolean blocked = state == PlayerState.ERROR || state == PlayerState.COMPLETE
                || this.visibilityBus.pointerOver
                || this.visibilityBus.settingsOpen
                || this.visibilityBus.playlistComplete;
        if (blocked) {
            return;
        }
        this.updateVisibility(visible);
        // Only showing calls showControls; hiding goes through updateVisibility alone.
        if (visible) {
            showControls();
        }
    }

    @Override
    public final void onFailure(StateEvent stateEvent) {
        refreshControls();
    }

    public final LiveData<Integer> getSeekOffsetLiveData() {
        return seekOffset;
    }

    public final LiveData<List<Caption>> getThumbnailsLiveData() {
        return thumbnails;
    }

    public final LiveData<Boolean> getChaptersAvailableLiveData() {
        return chapterSource.getAvailable();
    }

    public final LiveData<StreamType> getStreamTypeLiveData() {
        return streamType;
    }

    public final LiveData<List<MediaInfo2>> getCaptionTracksLiveData() {
        return captionTracks;
    }

    @Override
    public final void onMuteChanged(FlagEvent flagEvent) {
        isMuted.o(flagEvent.getFlag());
    }

    public final LiveData<Double> getPlaybackPositionLiveData() {
        return playbackPosition;
    }

    // Percent values are converted to seconds of the current duration
    @Override
    public final void onItemsChanged(List<MediaInfo2> tracks) {
        double dur = 0;
        Double v = getDurationLiveData().f();
        if (v != null){
            dur = v;
        }
        q_2<List<MediaInfo2>> captions = this.captionTracks;
        // Works on a copy so the caller's list is never modified; only the rewritten entries are
        // replaced.
        List<MediaInfo2> updatedTracks = new ArrayList<>(tracks);

        for (int i = 0; i < updatedTracks.size(); i++) {
            MediaInfo2 track = updatedTracks.get(i);
            // An id ending in % is a percentage of the current duration. For example, "25%" with
            // duration 200 becomes "50.0". While the duration is unset, every percent id becomes
            // "0.0". A non-numeric percent id makes parseDouble throw, and then no list is
            // published.
            if (track.getId().contains("%")) {
                double idPercent = Double.parseDouble(track.getId().replace("%", ""));
                double newId = (dur * idPercent) / 100.0;

                String updatedTitle = null;
                String originalTitle = track.getTitle();
                // The title is converted the same way only when it contains %. Otherwise it is
                // kept as is, including null.
                if (originalTitle != null && originalTitle.contains("%")) {
                    double titlePercent = Double.parseDouble(track.getTitle().replace("%", ""));
                    double newTitle = (dur * titlePercent) / 100.0;
                    updatedTitle = String.valueOf(newTitle);
                } else {
                    updatedTitle = originalTitle;
                }
                // The url and description carry over unchanged; only the id and title can change.
                MediaInfo2 updatedTrack = new MediaInfo2(String.valueOf(newId), updatedTitle, track.getUrl(), track.getDescription());
                updatedTracks.set(i, updatedTrack);
            }
        }

        captions.o(updatedTracks);
    }

    public final LiveData<Double> getDurationLiveData() {
        return duration;
    }

    @Override
    public final void onMediaState(MediaStateEvent mediaStateEvent) {
        if (mediaStateEvent.data != null) {
            this.hasMultipleTracks.o(true);
        }
    }

    public final void updateThumbnail(double timeSeconds) {

        Bitmap bitmap = thumbnailProvider.getThumbnail(timeSeconds);
        thumbnailBitmap.o(bitmap);

    }

    public final LiveData<Double> getStartTimeLiveData() {
        return startTime;
    }

    @Override
    public final void release(){
        // After this call, any handler that touches webPlayer or the dispatchers would throw, so
        // onDetach has to come first.
        super.release();
        this.playbackEvents = null;
        this.playlistEvents = null;
        this.muteEvents = null;
        this.seekEvents = null;
        this.captionEvents = null;
        this.bufferEvents = null;
        this.setupEvents = null;
        this.adEvents = null;
        this.seekRangeEvents = null;
        this.webPlayer = null;
        this.visibilityController = null;
        this.playlistItemListener = null;
        this.eventSource = null;
    }

    @Override
    public final void onTimelineChange(TimelineChangeEvent ignoredTimelineEvent) {
        boolean model = ((PlaybackSnapshot) this.webPlayer.playbackStatus.get()).isActive();
        visibilityBus.setSettingsOpen(model);
        updateLoopState();
        // needsRefresh is one-shot. It is set by onCue and onScaleChanged, and cleared here before
        // the single visibility update it triggers.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            updateVisibility(!(stateHolder.playing || suppressed));
        }
    }

    public final LiveData<ChapterSegment> getChapterLiveData() {         return chapter;     }

    public final q_2<Boolean> getEndedFlagLiveData() { return isEnded; }

    @Override
    public final void onAutoPlay(AutoPlayEvent autoPlayEvent) {

        boolean autoPlay = autoPlayEvent.isAutoPlay();
        this.isAutoPlay.o(autoPlay);
        updateLoopState();
    }

    public final LiveData<Boolean> getPreviousEnabledLiveData() { return hasPreviousItem; }

    public final LiveData<String> getTitleLiveData() {         return chapterSource.getTitle();     }

    @Override
    public final void onVisibilityChanged(Player playerInstance) {
        this.playerReference = playerInstance;
    }

    public final LiveData<Boolean> getHasNextLiveData() {
        return hasNextItem;
    }

    @Override
    public final void onCaptionsChanged(CaptionsEvent captionsEvent) {
        // playlistSize feeds updateLoopState's next-item check.
        this.playlistSize = captionsEvent.getItems().size();
        if (captionsEvent.getItems().size() > 1) {
            this.hasMultipleTracks.o(true);
        } else {
            this.hasMultipleTracks.o(false);
        }
    }

    public final LiveData<Boolean> getDvrLiveData() { return this.isDvr;}

    @Override
    public final void onStateEvent(StateChangeEvent ignoredState) {
        // Reads needsRefresh without clearing it; only onTimelineChange consumes the flag.
        updateVisibility(!(this.needsRefresh));
    }

    public final q_2<Boolean> getAdsEnabledLiveData() {         return adsEnabled;     }
    public final  LiveData<Boolean> getMutedLiveData() { return isAutoPlay; }
    @Override
    public final void onScaleChanged(ScaleEvent scaleEvent) {
        // Hides now and defers the next visibility decision to onTimelineChange.
        this.needsRefresh = true;
        updateVisibility(false);
    }

    @Override public final void onResume(ResumeEvent resumeEv) {

        updateVisibility(!(stateHolder.playing || suppressed));
    }

    public final LiveData<Boolean> getLiveLiveData() { return this.isLive; }

    public final LiveData<Boolean> getMultipleTracksLiveData() { return this.hasMultipleTracks; }

    public final LiveData<Boolean> getFullscreenLiveData() {
        return isFullscreen;
    }

    public final LiveData<Boolean> getTransitioningLiveData() { return isTransitioning; }

    public final void releaseController() {
        this.chapterSource.release();
    }

    public final LiveData<Boolean> getSeekingLiveData() { return this.isSeeking; }

    @Override
    public final void onSeek(NamedIndexEvent currentState) {
        this.playlistIndex = currentState.getIndex();
        // Previous is available for any index past the first.
        this.hasPreviousItem.o(this.playlistIndex > 0);
    }

    public final LiveData<Boolean> getCastingLiveData() {         return this.isCasting;     }
    public final LiveData<Boolean> getControlsVisibleLiveData() { return this.uiVisible; }

    public final void seekToCurrentIfPlaying() {
        Boolean dvr = this.isDvr.f();
        boolean isDvrStream = false;
        if (dvr != null){
            isDvrStream = dvr;
        }
        // Seeks only on DVR streams. A chapter must have been received by then, because its offset
        // is read without a null check.
        if (isDvrStream) {
            ChapterSegment chapter = this.chapter.f();
            playbackController.seekTo(chapter.getOffset());
        }
    }

    public final void toggleFullscreen() {
        // Flips the current fullscreen state.
        if (fullscreenController.isFullscreen()) {
            boolean fullscreen = fullscreenController.isFullscreen();
            if (fullscreen) {
                fullscreenController.setFullscreen(false);
            }
        } else {
            fullscreenController.setFullscreen(true);
        }
    }

    @Override
    public final void onBufferRange(BufferRangeEvent bufferRangeEvent) {
        updateStreamState(bufferRangeEvent.getPosition(), bufferRangeEvent.getDuration());
    }

    public final void enterFullscreen() {
        fullscreenController.enterFullscreen();
    }

    public final void exitFullscreen() { fullscreenController.exitFullscreen(); }

    public final void stopAndExit() {
        this.uiController.stop();
        this.hideControls();
        // The controls are stopped and hidden before fullscreen is left.
        if (this.fullscreenController.isFullscreen()) {
            this.fullscreenController.setFullscreen(false);
        }
    }

    @Override
    public final void onRequest(RequestEvent requestEvent) {
        this.updateVisibility(!(this.stateHolder.playing || suppressed));updateLoopState();
    }

    public final void pauseAndRelease() {
        // Fullscreen is left before pausing.
        if (this.fullscreenController.isFullscreen()) {
            this.fullscreenController.setFullscreen(false);
        }
        this.playbackController.pause();
    }

    @Override
    public final void onSource(SourceEvent sourceEvent) {
        this.updateVisibility(!(this.stateHolder.playing || suppressed));
    }

    public final void resumeFromSeek() {
        hideControls();
    }

    public final void pauseAndLoad() {
        // Fullscreen is left before playback starts.
        if (this.fullscreenController.isFullscreen()) {
            this.fullscreenController.setFullscreen(false);
        }
        this.playbackController.play();

        this.showControls();
    }

    @Override
    public final void onTime(TimeEvent time) {
        this.startTime.o(time.getStartTime());
    }

    public final void displayControls() {
        showControls();
    }

    @Override
    public final void onTimeEvent(TimeEvent2 timeEvent) {
        // An unknown duration counts as 0, so updateStreamState classifies the stream as VOD until
        // a real duration is stored.
        double dur = 0;
        Double v = duration.f();
        if (v != null){
            dur = v;
        }
        updateStreamState(timeEvent.getPosition(), dur);

        if (!(this.webPlayer.castSession != null && this.webPlayer.castSession.isConnected())) {
            this.isCasting.o(false);
        }
        // Every time update shows the controls.
        updateVisibility(true);
    }
    public final void seekToPosition(double args0) {
        playbackController.seekTo(args0);
    }

    @Override
    public final void setActive(boolean z) {

        // A repeat call with the current suppressed value does nothing, so visibility is not
        // recomputed needlessly.
        if (this.suppressed == z) {
            return;
        }
        super.setActive(z);
        boolean hasError = stateHolder.state == PlayerState.ERROR;
        boolean hasComplete = stateHolder.state == PlayerState.COMPLETE;
        boolean updatecontrolstate;
        // Controls are only restored in states where they may be shown
        if (((PlaybackSnapshot) this.webPlayer.playbackStatus.get()).isActive() || hasError) {
            updatecontrolstate = true;
        } else {
            updatecontrolstate = stateHolder.state == PlayerState.PAUSED
                    || stateHolder.state == PlayerState.BUFFERING
                    || stateHolder.captionsVisible
                    || hasComplete;
        }
        // Outside the allowed states, the controls are forced hidden whatever the playing state.
        if (!updatecontrolstate) {
            updateVisibility(false);
            return;
        }
        // In allowed states, the controls are hidden while playing or suppressed, and shown
        // otherwise.
        updateVisibility(!(stateHolder.playing || suppressed));
    }

    @Override
    public final void onAdState(AdStateEvent adStateEvent) {
        if (adStateEvent.data != null) {
            this.hasMultipleTracks.o(true);
        }
    }



}
