/*
 * Turns events from many player dispatchers into LiveData values that a controls UI can observe,
 * and forwards UI commands back to the web player and the playback, fullscreen and subtitle
 * controllers. The call order is: the constructor stores collaborators and creates empty holders,
 * onAttach subscribes this object and seeds defaults, the callbacks update the holders, then
 * onDetach unsubscribes and release drops references. Visibility decisions go through the
 * inherited updateVisibility and usually combine stateHolder.playing with the inherited suppressed
 * flag. Several callbacks share plain fields: needsRefresh links onCue and onScale to
 * onTimeOffset, captionIndex links onSegments and onSeek to toggleCaptions, and playlistItemIndex
 * with playlistSize feed updateLoopState.
 */
package ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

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
import app.event.SeekedEvent;
import app.event.TimeOffsetEvent;
import app.event.TimelineEvent;
import app.event.NamedIndexEvent;
import app.event.BufferRangeEvent;
import app.event.AutoPlayEvent;
import app.event.RangeEvent;
import app.event.RequestEvent;
import app.event.ResumeEvent;

import java.util.ArrayList;
import java.util.List;

import app.playback.listeners.RangeListener;
import app.playback.listeners.TimeOffsetListener;
import app.playback.listeners.NamedIndexListener;
import app.playback.listeners.LoopListener;
import app.playback.listeners.CaptionsListener;
import app.playback.listeners.ResumeListener;
import app.playback.listeners.TimeListener;
import app.playback.listeners.SeekedListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.RequestListener;
import app.playback.listeners.FlagListener;
import app.playback.listeners.StateListener;
import app.playback.listeners.SegmentsListener;
import app.playback.listeners.ScaleListener;
import app.playback.listeners.AutoPlayListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.TimelineChangeListener;
import app.playback.listeners.PositionListener;
import app.playback.listeners.BufferRangeListener;
import app.playback.listeners.CueListener;
import app.playback.listeners.SeekListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.VolumeEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.TimeEventDispatcher;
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
import timeline.TimeRange;
import state.MediaStateHolder;
import config.StreamType;
import player.MediaState;
import player.Player;
import player.PlayerState;
import app.model.Cue;
import hub.EventSource;
import app.bridge.PlaylistItemListener;
import markers.ChapterModel;
import player.webview.PlayerController;
import player.webview.SubtitlesController;
import player.model.PlaylistItem;
import internal.InternalEvent;
import internal.SeekRangeListener;
import app.webplayer.ScriptHolder;
import app.config.MediaItemConfig;
import app.playback.listeners.SourceListener;
import state.AdStateEvent;
import state.MediaStateEvent;
import thumbnails.ThumbnailProvider;
import app.captions.Caption;
import app.captions.TrackType;
import app.webplayer.WebPlayer;

/**
 * One instance implements every listener interface, so each dispatcher registered in onAttach
 * calls back into this object, and onDetach must remove it from the same dispatchers and events.
 */
public final class PlayerViewModel extends BaseMenu
        implements SeekRangeListener,
        Player.PlayerCallback, RangeListener, CueListener, RequestListener, BufferRangeListener, ResumeListener, NamedIndexListener, ErrorListener, StateListener, SeekListener
    , ScaleListener
    , TimeOffsetListener
    , SeekStartListener
    , CaptionsListener
    , LoopListener
        , TimelineChangeListener, TimeListener, SeekedListener
    , PositionListener
        , FlagListener
        , SegmentsListener
        , AutoPlayListener
        , SourceListener
, EventSource.Listener {
    /**
     * Target of seekTo, play and pause requests from seekToCurrentIfPlaying, seekToPosition and
     * the exitFullscreen helpers.
     */
    private final PlayerController playbackController;
    private final AnalyticsTracker analyticsTracker;
    /**
     * Queried by updateThumbnail for the frame image at a given time.
     */
    private ThumbnailProvider thumbnailProvider;
    private EventSource eventSource;
    /**
     * Registered for the SEEKED, SEEK and TIME events of SeekEvent.
     */
    private TimeEventDispatcher seekEvents;
    private ControlsState subtitleLoader;

    private WebPlayer webPlayer;
    private PlaylistEventDispatcher playlistEvents;
    /**
     * Public flag that onCue and onScale set, onStateEvent reads, and onTimeOffset clears.
     */
    public boolean needsRefresh = false;

    /**
     * Written only by updateThumbnail.
     */
    private MutableLiveData<Bitmap> thumbnailBitmap;
    /**
     * Held in a field so that onDetach removes the same observer object that onAttach registered.
     * A second this::applyControlsVisible expression is not guaranteed to be that object, so
     * removeObserver could miss it.
     */
    private final Observer<Boolean> controlsVisibleObserver = this::applyControlsVisible;

    private PlayerStateStore stateStore;
    private ControlsPresenter.UiController uiController;
    private ControlsPresenter.ChapterSource chapterSource;
    public boolean displayTitle;
    public boolean displayDescription;
    private Handler mainHandler;
    /**
     * Reference taken from webPlayer.state when the constructor runs. The playing, state and
     * casting fields are read through it. If webPlayer.state is later assigned another object,
     * this field still points to the first one.
     */
    private app.webplayer.PlayerState stateHolder;

    private final ScriptHolder scriptRunner;
    private PlaylistItemListener playlistItemListener;
    /**
     * Position in seconds from updateStreamState. onAttach and onTimelineChanged reset it to 0.0.
     */
    private MutableLiveData<Double> playbackPosition;
    private boolean adBreakActive = false;
    private MutableLiveData<Double> duration;
    private MutableLiveData<Boolean> isAutoPlay;
    private MutableLiveData<Boolean> captionsAvailable;
    private MutableLiveData<Boolean> captionsActive;
    private MutableLiveData<Boolean> uiVisible;
    private MutableLiveData<Boolean> isLive;
    private MutableLiveData<Boolean> isDvr;
    private MutableLiveData<StreamType> streamType;
    private MutableLiveData<Boolean> isEnded;
    private MutableLiveData<Boolean> hasMultipleTracks;
    private MutableLiveData<Boolean> isSeeking;
    private MutableLiveData<Boolean> isTransitioning;
    private MutableLiveData<Boolean> isFullscreen;
    private MutableLiveData<Boolean> isPreviousEnabled;
    private MutableLiveData<Boolean> isMuted;
    /**
     * Whole-number offset computed by onRange.
     */
    private MutableLiveData<Integer> seekOffset;
    private MutableLiveData<List<Cue>> cues;
    /**
     * Set to 101 on every timeline change and to 103 when the new item has a track of kind
     * THUMBNAILS.
     */
    private MutableLiveData<Integer> loadingState;
    private MutableLiveData<List<Caption>> captionList;
    /**
     * onTimelineChanged writes the track's start time here, and onPlaybackRateChanged writes the
     * event's playback rate here.
     */
    private MutableLiveData<Double> startTime;
    /**
     * Segment from onSeekRange. Its offset is the end threshold in updateStreamState and the seek
     * target in seekToCurrentIfPlaying.
     */
    private MutableLiveData<TimeRange> chapter;
    private MutableLiveData<Boolean> adsEnabled;
    private MutableLiveData<Boolean> isCasting;
    private MutableLiveData<String> title;
    private MutableLiveData<String> description;
    private Player playerReference;
    private PlaybackEventDispatcher playbackEvents;
    private VolumeEventDispatcher muteEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private CaptionEventDispatcher captionEvents;
    private BufferEventDispatcher bufferEvents;
    private SetupEventDispatcher setupEvents;
    private AdEventDispatcher adEvents;
    private SeekEventDispatcher seekRangeEvents;
    private ControlsPresenter.FullscreenController fullscreenController;
    /**
     * Index from the last onTimelineChanged. A change of index is what resets duration and
     * position.
     */
    private int playlistItemIndex = 0;
    /**
     * Set from the size of the list in onCaptions. updateLoopState uses it to decide whether
     * another item follows.
     */
    private int playlistSize = 0;
    private boolean captionsOn = false;
    /**
     * Current subtitle track index, where 0 means the first track. onSegments and onSeek update
     * it, and toggleCaptions reads it.
     */
    private int captionIndex = 0;
    private SubtitlesController subtitlesController;

    /**
     * Only stores collaborators and creates empty holders. Nothing is registered until onAttach.
     * webPlayer must be non-null because its state field is read here.
     */
    public PlayerViewModel(
            Handler mainHandler,
            MediaStateHolder mediaStateHolder,
            WebPlayer webPlayer,
            PlayerController playbackController,
            PlaylistItemListener playlistItemListener,
            EventSource eventSource,
            SetupEventDispatcher setupEvents,
            PlaybackEventDispatcher playbackEvents,
            PlaylistEventDispatcher playlistEvents,
            VolumeEventDispatcher muteEvents,
            FullscreenEventDispatcher fullscreenEvents,
            TimeEventDispatcher seekEvents,
            CaptionEventDispatcher captionEvents,
            BufferEventDispatcher bufferEvents,
            ControlsEventDispatcher controlsEvents,
            ScriptHolder scriptRunner,
            AdEventDispatcher adEvents, ControlsPresenter.UiController uiController, ControlsPresenter.FullscreenController fullscreenController,
            PlayerStateStore stateStore, ControlsVisibilityController visibilityBus, AutoHideTarget autoHideTarget,
            ThumbnailProvider thumbnailProvider,
            ControlsState subtitleLoader,
            SeekEventDispatcher seekRangeEvents, ControlsPresenter.ChapterSource chapterSource, SubtitlesController subtitlesController, AnalyticsTracker analyticsTracker) {

        // The inherited visibilityBus field passed here is later read for pointerOver,
        // settingsOpen and castActive, and written through setSettingsOpen.
        super(controlsEvents, autoHideTarget, mediaStateHolder, visibilityBus);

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
        this.stateHolder = webPlayer.state;
        this.scriptRunner = scriptRunner;
        this.playbackController = playbackController;
        this.playlistItemListener = playlistItemListener;
        this.eventSource = eventSource;
        this.thumbnailProvider = thumbnailProvider;
        this.subtitleLoader = subtitleLoader;
        this.seekRangeEvents = seekRangeEvents;
        this.chapterSource = chapterSource;
        this.subtitlesController = subtitlesController;
        this.analyticsTracker = analyticsTracker;

        // Holders start empty and are seeded in onAttach. Reads through getValue() elsewhere are
        // null-checked for the time before that.
        playbackPosition = new MutableLiveData<>();
        duration = new MutableLiveData<>();
        isAutoPlay = new MutableLiveData<>();
        captionsAvailable = new MutableLiveData<>();
        captionsActive = new MutableLiveData<>();
        uiVisible = new MutableLiveData<>();
        isEnded = new MutableLiveData<>();
        this.isMuted = new MutableLiveData<>();
        streamType = new MutableLiveData<>();
        isDvr = new MutableLiveData<>();
        hasMultipleTracks = new MutableLiveData<>();
        isSeeking = new MutableLiveData<>();
        isTransitioning = new MutableLiveData<>();
        isFullscreen = new MutableLiveData<>();
        isPreviousEnabled = new MutableLiveData<>();
        isLive = new MutableLiveData<>();
        seekOffset = new MutableLiveData<>();
        cues = new MutableLiveData<>();
        loadingState = new MutableLiveData<>();
        thumbnailBitmap = new MutableLiveData<>();
        captionList = new MutableLiveData<>();
        startTime = new MutableLiveData<>();
        chapter = new MutableLiveData<>();
        adsEnabled = new MutableLiveData<>();
        isCasting = new MutableLiveData<>();
        title = new MutableLiveData<>();
        description = new MutableLiveData<>();
    }

    // A duration of -1 marks a live stream, anything below that a DVR window
    private void updateStreamState(double seconds, double totalDuration) {
        // Exact comparison: only a duration of exactly -1.0 counts as live, and values such as
        // -0.5 fall into the VOD branch.
        if (totalDuration == -1.0) {
            isLive.setValue(true);
            isDvr.setValue(false);
            streamType.setValue(StreamType.LIVE);
        } else if (totalDuration < -1.0) {
            isDvr.setValue(true);
            isLive.setValue(false);
            streamType.setValue(StreamType.DVR);
        } else {
            streamType.setValue(StreamType.VOD);
            isLive.setValue(false);
            isDvr.setValue(false);
        }

        // The duration holder keeps the sign-coded value, so observers see -1.0 for live and a
        // negative window length for DVR.
        duration.setValue(totalDuration);

        TimeRange segment = chapter.getValue();
        // The threshold is the current chapter's offset, or 30 when no chapter has arrived through
        // onSeekRange.
        long threshold = segment != null ? segment.getOffset() : 30L;

        // A negative DVR position is shifted by the window length. For example, seconds -20 with
        // totalDuration -120 gives -20 + 120 = 100.
        if (seconds < 0.0) {
            seconds = seconds + Math.abs(totalDuration);
        }

        playbackPosition.setValue(seconds);
        // Live always counts as ended. Otherwise, with no chapter, seconds 45 against the default
        // threshold of 30 gives true and seconds 12 gives false.
        isEnded.setValue(totalDuration == -1.0 || seconds >= threshold);
    }


    /**
     * Runs as the posted task from onAttach, because observeForever must be called on the main
     * thread.
     */
    private void observeControlsVisibility(PlayerStateStore stateStore) {
        stateStore.getControlsVisible().observeForever(controlsVisibleObserver);
    }

    private void setControlsVisible(Boolean visible) {
        uiVisible.setValue(visible);
    }

    /**
     * Sets loadingState to 103 once for each thumbnails track. A null list or a list without such
     * tracks leaves loadingState unchanged.
     */
    private void checkThumbnails(List<Caption> tracks) {
        if (tracks == null) {
            return;
        }
        for (Caption track : tracks) {
            if (track.getKind() == TrackType.THUMBNAILS) {
                loadingState.setValue(103);
            }
        }
    }

    /**
     * Target of controlsVisibleObserver. It copies the store's controls-visible value into
     * uiVisible, including null if the store emits null.
     */
    private void applyControlsVisible(Boolean visible) {
        uiVisible.setValue(visible);
    }

    /**
     * isPreviousEnabled becomes true only when autoplay is on and the current item is not the last
     * one. For example, index 1 with size 3 gives 1 < 2, which is true. With size 0 the bound is
     * -1, so the result is false. An autoplay value that is still null counts as false.
     */
    private void updateLoopState() {
        boolean hasNext = playlistItemIndex < playlistSize - 1;
        Boolean tmpAutoPlay = this.isAutoPlay.getValue();

        boolean autoPlay = false;
        if (tmpAutoPlay != null){
            autoPlay = tmpAutoPlay;
        }
        this.isPreviousEnabled.setValue(autoPlay && hasNext);
    }

    /**
     * Shared by onError, onNamedIndex and onState. It shows the controls unless playback is
     * running or suppressed, and it also marks settings open on the bus and sets adsEnabled to
     * true.
     */
    private void refreshControls() {
        updateVisibility(!(stateHolder.playing || suppressed));
        visibilityBus.setSettingsOpen(true);
        adsEnabled.setValue(true);
    }

    /**
     * Has no visible effect now. The refresh happens at the next onTimeOffset, and until then
     * onStateEvent hides the controls.
     */
    @Override
    public final void onCue(CueEvent ignoredEvent) {
        needsRefresh = true;
    }

    /**
     * Later reads of the chapter depend on this, and before the first event they fall back to the
     * default threshold of 30.
     */
    @Override
    public final void onSeekRange(internal.SeekRangeEvent scriptEvent) {
        chapter.setValue(scriptEvent.segment);
    }

    /**
     * Forwards to the web player first, then shows the controls so the UI is visible after the
     * switch.
     */
    public final void setFullscreen(boolean fullscreen) {
        webPlayer.setFullscreen(fullscreen);
        showControls();
    }

    public final LiveData<Bitmap> getThumbnailBitmapLiveData() {
        return thumbnailBitmap;
    }

    /**
     * Writes false when no player is known yet or the player is not casting. A casting player
     * leaves the value unchanged.
     */
    @Override
    public final void onPositionChanged(SeekRangeEvent ignoredRangeEvent) {
        if (!(playerReference != null && playerReference.isCasting())) {
            isCasting.setValue(false);
        }
    }

    public final LiveData<Integer> getLoadingStateLiveData() {
        return loadingState;
    }

    /**
     * Calls super first, then subscribes to every event that onDetach later removes, then seeds
     * the holders that observers read.
     */
    @Override
    public final void onAttach(MediaItemConfig info) {
        super.onAttach(info);
        title.setValue("");
        description.setValue("");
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
        seekRangeEvents.addListener(InternalEvent.SEEK_RANGE, this);

        // May be null, and the hasMultipleTracks line below handles that case.
        List<PlaylistItem> chapterItems = info.getPlaylist();

        duration.setValue(0.0);
        playbackPosition.setValue(0.0);
        isMuted.setValue(info.isMute());
        captionsAvailable.setValue(false);
        captionsActive.setValue(false);
        uiVisible.setValue(false);
        isAutoPlay.setValue(false);
        isLive.setValue(false);
        isDvr.setValue(false);
        // True only for a non-null playlist with at least two items, for example size 2 gives true
        // and size 1 gives false.
        hasMultipleTracks.setValue(chapterItems != null && chapterItems.size() > 1);
        isSeeking.setValue(false);
        isTransitioning.setValue(false);
        displayTitle = info.getUiConfig().isDisplayTitle();
        displayDescription = info.getUiConfig().isDisplayDescription();
        isFullscreen.setValue(info.getUiConfig().isFullscreen());
        isPreviousEnabled.setValue(false);
        // observeForever must be called on the main thread. On another thread the registration is
        // posted, so uiVisible stays false until that task runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stateStore.getControlsVisible().observeForever(controlsVisibleObserver);
        } else {
            mainHandler.post(() -> this.observeControlsVisibility(stateStore));
        }
        streamType.setValue(StreamType.UNKNOWN);
        // Cleared to null rather than to an empty list, so observers must handle null.
        this.captionList.setValue(null);
        this.startTime.setValue(null);
        this.captionIndex = 0;
    }

    /**
     * When captionIndex is 0, captionsOn becomes true and track 1 is requested. Any other index
     * requests track 0. captionIndex itself is left for onSeek or onSegments to update.
     */
    public final void toggleCaptions() {
        this.captionsOn = this.captionIndex == 0;
        subtitlesController.setSubtitleTrack(this.captionIndex == 0 ? 1 : 0);
    }

    /**
     * Must run before release, because release sets these dispatchers to null and every
     * removeListener call below dereferences them. It must also run on the main thread because of
     * removeObserver.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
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
        seekRangeEvents.removeListener(InternalEvent.SEEK_RANGE, this);
        this.eventSource.listeners.remove(this);
        stateStore.getControlsVisible().removeObserver(controlsVisibleObserver);
    }

    /**
     * Delegates to chapterSource, so the list's lifetime follows that source and not this class.
     */
    public final LiveData<List<ChapterModel>> getChaptersLiveData() {
        return chapterSource.getChapters();
    }

    /**
     * An index of -1.0 skips the update. For example, start 120 and index 25 give 120 * 25 / 100 =
     * 30. Start -80 and index 50 give -40, and the absolute value gives 40. The cast truncates, so
     * 33.9 becomes 33.
     */
    @Override
    public final void onRange(RangeEvent event) {
        if (event.getIndex() != -1.0) {
            double start = event.getStart();
            double frac = start * event.getIndex() / 100.0;
            int offset = Math.abs((int) frac);
            this.seekOffset.setValue(offset);
        }
    }

    @Override
    public final LiveData<MediaState> getMediaState() {
        return super.getMediaState();
    }

    @Override
    public final void onSegments(SegmentsEvent segmentsEvent) {
        List<Caption> items = segmentsEvent.getSegments();
        this.captionList.setValue(items);
        this.captionIndex = segmentsEvent.getCount();
        // Captions are available with at least two tracks. With fewer, captionsActive keeps
        // whatever value it had before. The track list must not be null.
        boolean available = items.size() >= 2;

        // For example, three items with count 2 give available true and active true. Two items
        // with count 0 give available true and active false.
        if (available) {
            this.captionsAvailable.setValue(true);
            this.captionsActive.setValue(this.captionIndex > 0);
        } else {
            this.captionsAvailable.setValue(false);
        }
    }

    /**
     * Resets per-item state when the timeline moves to another item. Position and duration are
     * only zeroed when the index actually changes, so the same item announced again keeps its
     * progress.
     */
    @Override
    public final void onTimelineChanged(IndexedTrackEvent trackEvent) {
        cues.setValue(new ArrayList<>());
        // For example, going from index 0 to index 2 zeroes both values, while a repeated index 2
        // does not.
        if (playlistItemIndex != trackEvent.getIndex()) {
            duration.setValue(0.0);
            playbackPosition.setValue(0.0);
        }
        playlistItemIndex = trackEvent.getIndex();
        loadingState.setValue(101);
        // Unlike checkThumbnails, this loop calls equals on getKind(), so a track with a null kind
        // throws here.
        List<Caption> tracks = trackEvent.getTrack().getTracks();
        if (tracks != null) {
            for(Caption c : tracks){

                if (c.getKind().equals(TrackType.THUMBNAILS)){
                    loadingState.setValue(103);
                }
            }
        }


        // Clears the caption list and hides the controls until later events fill them in again.
        this.captionList.setValue(null);
        this.captionsAvailable.setValue(false);
        this.uiVisible.setValue(false);
        this.adBreakActive = false;

        this.adsEnabled.setValue(false);
        this.startTime.setValue(trackEvent.getTrack().getStartTime());
        // Repeats the thumbnails check from above, so loadingState ends at 103 whenever any
        // thumbnails track exists.
        checkThumbnails(trackEvent.getTrack().getTracks());
        String title_ = trackEvent.getTrack().getTitle();
        String desc_ = trackEvent.getTrack().getDescription();
        // Null titles and descriptions become empty strings, so observers never receive null from
        // these two holders after a timeline change.
        if (title_ == null){
            title_ = "";
        }

        if (desc_ == null){
            desc_ = "";
        }

        title.setValue(title_);
        description.setValue(desc_);
    }

    /**
     * Runs a script that passes the player's current cues as a JSON string to
     * WebResultHandler.getCues.
     */
    @Override
    public final void onSeekStarted(TimelineEvent ignoredEvent) {
        webPlayer.scriptExecutor.evaluate("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
    }

    /**
     * Marks an ad break as active and brings the controls up through refreshControls.
     */
    @Override
    public final void onError(ErrorEvent event) {
        adBreakActive = true;
        refreshControls();
    }

    /**
     * A setup error shows the controls as an error does.
     */
    @Override
    public final void onNamedIndex(NamedIndexEvent event) {
        refreshControls();
    }

    /**
     * Builds a JSON object such as {"visible":true} and runs
     * playerInstance.trigger('controlbarVisibility', {"visible":true}); in the web player.
     */
    public final void setControlbarVisibility(boolean visible) {
        String value;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("visible", visible);
        } catch (JSONException exception) {
            // If put fails, the trace is printed and the script still runs with whatever the
            // object holds at that point.
            exception.printStackTrace();
        }

        value = jsonObject.toString();
        String script = String.format("trigger('%s', %s);", "controlbarVisibility", value);
        scriptRunner.evaluator.evaluate(String.format("playerInstance.%s", script), true, true);
    }

    public final void updateVisibilityIfAllowed(boolean visible) {
        PlayerState state = stateHolder.state;
        // Visibility stays untouched after an error or completion and while the controls are in use
        boolean blocked = state == PlayerState.ERROR || state == PlayerState.COMPLETE
                || this.visibilityBus.pointerOver
                || this.visibilityBus.settingsOpen
                || this.visibilityBus.castActive;
        if (blocked) {
            return;
        }
        // Hiding only goes through updateVisibility(false). Showing also calls showControls.
        this.updateVisibility(visible);
        if (visible) {
            showControls();
        }
    }

    @Override
    public final void onState(StateEvent stateEvent) {
        refreshControls();
    }

    public final LiveData<Integer> getSeekOffsetLiveData() {
        return seekOffset;
    }

    public final LiveData<List<Caption>> getCaptionListLiveData() {
        return captionList;
    }

    public final LiveData<Boolean> getChaptersAvailableLiveData() {
        return chapterSource.getAvailable();
    }

    public final LiveData<StreamType> getStreamTypeLiveData() {
        return streamType;
    }

    public final LiveData<List<Cue>> getCuesLiveData() {
        return cues;
    }

    @Override
    public final void onFlag(FlagEvent flagEvent) {
        // Mirrors the flag into isMuted, which onAttach first seeds from the item config.
        isMuted.setValue(flagEvent.isEnabled());
    }

    public final LiveData<Double> getPlaybackPositionLiveData() {
        return playbackPosition;
    }

    // Percent values are converted to seconds of the current duration
    @Override
    public final void onCuesChanged(List<Cue> tracks) {
        // Before any duration is known, dur stays 0, so every percent value converts to 0.0.
        double dur = 0;
        Double v = getDurationLiveData().getValue();
        if (v != null){
            dur = v;
        }
        // Works on a copy, so the caller's list is not changed by the replacements below.
        List<Cue> updatedTracks = new ArrayList<>(tracks);

        for (int i = 0; i < updatedTracks.size(); i++) {
            Cue track = updatedTracks.get(i);
            if (track.getId().contains("%")) {
                // For example, a duration of 200 and the id "25%" give 200 * 25 / 100 = 50.0,
                // stored as the string "50.0". An id such as "x%" makes parseDouble throw
                // NumberFormatException, and the cues then stay as they were.
                double idPercent = Double.parseDouble(track.getId().replace("%", ""));
                double newId = (dur * idPercent) / 100.0;

                String updatedTitle = null;
                String originalTitle = track.getTitle();
                // The title is converted by the same rule only when it contains "%". Otherwise it
                // is kept unchanged, including null.
                if (originalTitle != null && originalTitle.contains("%")) {
                    double titlePercent = Double.parseDouble(track.getTitle().replace("%", ""));
                    double newTitle = (dur * titlePercent) / 100.0;
                    updatedTitle = String.valueOf(newTitle);
                } else {
                    updatedTitle = originalTitle;
                }
                Cue updatedTrack = new Cue(String.valueOf(newId), track.getDescription(), updatedTitle, track.getUrl());
                updatedTracks.set(i, updatedTrack);
            }
        }

        cues.setValue(updatedTracks);
    }

    public final LiveData<Double> getDurationLiveData() {
        return duration;
    }

    /**
     * Sets true only when data is present and never resets the value to false.
     */
    @Override
    public final void onMediaState(MediaStateEvent mediaStateEvent) {
        if (mediaStateEvent.data != null) {
            this.hasMultipleTracks.setValue(true);
        }
    }

    /**
     * Publishes whatever the provider returns for that time, including null.
     */
    public final void updateThumbnail(double timeSeconds) {

        Bitmap bitmap = thumbnailProvider.getThumbnail(timeSeconds);
        thumbnailBitmap.setValue(bitmap);

    }

    public final LiveData<Double> getStartTimeLiveData() {
        return startTime;
    }

    /**
     * Drops the dispatchers and the web player. Any later callback or onDetach that uses them
     * throws a NullPointerException, so this must come last.
     */
    @Override
    public final void release(){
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
        this.subtitlesController = null;
        this.playlistItemListener = null;
        this.eventSource = null;
    }

    /**
     * Requires onReady to have stored the player first, because playerReference is dereferenced
     * without a null check. Settings are marked open while casting, and the next-item state is
     * recomputed on each call.
     */
    @Override
    public final void onTimeOffset(TimeOffsetEvent ignoredEvent) {
        boolean casting = this.playerReference.isCasting();
        visibilityBus.setSettingsOpen(casting);
        updateLoopState();
        // needsRefresh is one-shot. It is set by onCue and onScale, and cleared here before
        // the single visibility update it triggers.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            updateVisibility(!(stateHolder.playing || suppressed));
        }
    }

    public final LiveData<TimeRange> getChapterLiveData() {         return chapter;     }

    /**
     * Returns the mutable holder, so callers can write the ended flag directly.
     */
    public final MutableLiveData<Boolean> getEndedFlagLiveData() { return isEnded; }

    /**
     * Stores the new autoplay value before updateLoopState reads it back from the holder.
     */
    @Override
    public final void onAutoPlay(AutoPlayEvent autoPlayEvent) {

        boolean autoPlay = autoPlayEvent.isAutoPlay();
        this.isAutoPlay.setValue(autoPlay);
        updateLoopState();
    }

    public final LiveData<Boolean> getCaptionsActiveLiveData() { return captionsActive; }

    public final LiveData<String> getTitleLiveData() {         return chapterSource.getTitle();     }

    /**
     * Stored for the casting checks in onTimeOffset, setSuppressed, onSeeked and
     * onPositionChanged.
     */
    @Override
    public final void onReady(Player playerInstance) {
        this.playerReference = playerInstance;
    }

    public final LiveData<Boolean> getCaptionsAvailableLiveData() {
        return captionsAvailable;
    }

    /**
     * The list size becomes playlistSize for updateLoopState. For example, three entries give a
     * size of 3 and hasMultipleTracks true, and one entry gives false.
     */
    @Override
    public final void onCaptions(CaptionsEvent captionsEvent) {
        this.playlistSize = captionsEvent.getCaptions().size();
        if (captionsEvent.getCaptions().size() > 1) {
            this.hasMultipleTracks.setValue(true);
        } else {
            this.hasMultipleTracks.setValue(false);
        }
    }

    public final LiveData<Boolean> getDvrLiveData() { return this.isDvr;}

    @Override
    public final void onStateEvent(StateChangeEvent ignoredState) {
        // Reads needsRefresh without clearing it; only onTimeOffset consumes the flag.
        updateVisibility(!(this.needsRefresh));
    }

    /**
     * Returns the mutable holder, so callers can write it directly.
     */
    public final MutableLiveData<Boolean> getAdsEnabledLiveData() {         return adsEnabled;     }
    public final  LiveData<Boolean> getMutedLiveData() { return isMuted; }
    @Override
    public final void onScale(ScaleEvent scaleEvent) {
        // Hides now and defers the next visibility decision to onTimeOffset.
        this.needsRefresh = true;
        updateVisibility(false);
    }

    /**
     * Shows the controls unless playback is running or suppressed.
     */
    @Override public final void onResume(ResumeEvent resumeEv) {

        updateVisibility(!(stateHolder.playing || suppressed));
    }

    public final LiveData<Boolean> getLiveLiveData() { return this.isLive; }

    public final LiveData<Boolean> getMultipleTracksLiveData() { return this.hasMultipleTracks; }

    public final LiveData<Boolean> getFullscreenLiveData() {
        return isFullscreen;
    }

    public final LiveData<Boolean> getTransitioningLiveData() { return isTransitioning; }

    /**
     * Releases chapterSource, which also backs the chapter list, availability and title getters.
     */
    public final void releaseController() {
        this.chapterSource.release();
    }

    public final LiveData<Boolean> getSeekingLiveData() { return this.isSeeking; }

    @Override
    public final void onSeek(app.event.SeekEvent seekEvent) {
        this.captionIndex = seekEvent.getPosition();
        // Captions are active for any track past the first.
        this.captionsActive.setValue(this.captionIndex > 0);
    }

    public final LiveData<Boolean> getCastingLiveData() {         return this.isCasting;     }
    public final LiveData<Boolean> getControlsVisibleLiveData() { return this.uiVisible; }

    /**
     * Acts only for DVR streams and seeks to the chapter offset. A chapter must already have
     * arrived through onSeekRange. A VOD, live or unknown stream, or a DVR value that is still
     * null, does nothing.
     */
    public final void seekToCurrentIfPlaying() {
        Boolean dvr = this.isDvr.getValue();
        boolean isDvrStream = false;
        if (dvr != null){
            isDvrStream = dvr;
        }
        if (isDvrStream) {
            TimeRange chapter = this.chapter.getValue();
            playbackController.seekTo(chapter.getOffset());
        }
    }

    /**
     * Flips the controller's fullscreen state: true becomes false, and false becomes true.
     */
    public final void toggleFullscreen() {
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
        // The range start is used as the position and the end as the sign-coded duration that
        // updateStreamState decodes.
        updateStreamState(bufferRangeEvent.getStart(), bufferRangeEvent.getEnd());
    }

    public final void enterFullscreen() {
        fullscreenController.enterFullscreen();
    }

    public final void exitFullscreen() { fullscreenController.exitFullscreen(); }

    /**
     * Stops playback, hides the controls, and leaves fullscreen only if it is active.
     */
    public final void stopAndExit() {
        this.uiController.stop();
        this.hideControls();
        if (this.fullscreenController.isFullscreen()) {
            this.fullscreenController.setFullscreen(false);
        }
    }

    @Override
    public final void onRequest(RequestEvent requestEvent) {
        // Updates visibility and then recomputes the next-item state.
        this.updateVisibility(!(this.stateHolder.playing || suppressed));updateLoopState();
    }

    /**
     * Leaves fullscreen if needed, then pauses.
     */
    public final void exitFullscreenAndPause() {
        if (this.fullscreenController.isFullscreen()) {
            this.fullscreenController.setFullscreen(false);
        }
        this.playbackController.pause();
    }

    @Override
    public final void onSource(SourceEvent sourceEvent) {
        this.updateVisibility(!(this.stateHolder.playing || suppressed));
    }

    /**
     * Only hides the controls.
     */
    public final void resumeFromSeek() {
        hideControls();
    }

    /**
     * Leaves fullscreen if needed, starts playback, then shows the controls.
     */
    public final void exitFullscreenAndPlay() {
        if (this.fullscreenController.isFullscreen()) {
            this.fullscreenController.setFullscreen(false);
        }
        this.playbackController.play();

        this.showControls();
    }

    @Override
    public final void onPlaybackRateChanged(TimeEvent time) {
        // Writes the playback rate into startTime, the holder that onTimelineChanged fills with
        // the item's start time.
        this.startTime.setValue(time.getPlaybackRate());
    }

    public final void displayControls() {
        showControls();
    }

    @Override
    public final void onSeeked(SeekedEvent timeEvent) {
        // Reuses the last known duration, so a sign-coded DVR window stays in effect. For example,
        // duration -300 and time -60 give position 240.
        double dur = 0;
        Double v = duration.getValue();
        if (v != null){
            dur = v;
        }
        updateStreamState(timeEvent.getTime(), dur);

        if (!(this.playerReference != null && this.playerReference.isCasting())) {
            this.isCasting.setValue(false);
        }
        // Always shows the controls after a seek, regardless of play state.
        updateVisibility(true);
    }
    public final void seekToPosition(double seconds) {
        playbackController.seekTo(seconds);
    }

    /**
     * Returns early when the value does not change, so repeated calls cause no visibility work.
     * Requires onReady first, because playerReference is dereferenced.
     */
    @Override
    public final void setSuppressed(boolean suppress) {

        if (this.suppressed == suppress) {
            return;
        }
        super.setSuppressed(suppress);
        boolean hasError = stateHolder.state == PlayerState.ERROR;
        boolean hasComplete = stateHolder.state == PlayerState.COMPLETE;
        boolean controlsAllowed;
        // Controls are only restored in states where they may be shown
        if (this.playerReference.isCasting() || hasError) {
            controlsAllowed = true;
        } else {
            controlsAllowed = stateHolder.state == PlayerState.PAUSED
                    || stateHolder.state == PlayerState.BUFFERING
                    || stateHolder.casting
                    || hasComplete;
        }
        if (!controlsAllowed) {
            updateVisibility(false);
            return;
        }
        updateVisibility(!(stateHolder.playing || suppressed));
    }

    /**
     * Like onMediaState, sets true only when data is present and never resets the value to false.
     */
    @Override
    public final void onAdState(AdStateEvent adStateEvent) {
        if (adStateEvent.data != null) {
            this.hasMultipleTracks.setValue(true);
        }
    }



}
