package app.webplayer;

import app.ads.AdClient;
import app.captions.Caption;
import app.config.PlayerConfig;
import app.config.UiConfig;
import app.event.AdCompleteEvent;
import app.event.AdImpressionEvent;
import app.event.AdTimeEvent;
import app.event.AttemptEvent;
import app.event.AutoPlayEvent;
import app.event.BufferRangeEvent;
import app.event.CaptionsEvent;
import app.event.ConfigEvent;
import app.event.CountEvent;
import app.event.CueIndexEvent;
import app.event.ErrorEvent;
import app.event.FlagEvent;
import app.event.IndexEvent;
import app.event.IndexedTrackEvent;
import app.event.LiveEvent;
import app.event.MutedEvent;
import app.event.NamedIndexEvent;
import app.event.RangeEvent;
import app.event.ReasonEvent;
import app.event.RequestEvent;
import app.event.SegmentListEvent;
import app.event.SegmentsEvent;
import app.event.SessionEvent;
import app.event.ShutdownEvent;
import app.event.SourceEvent;
import app.event.StateEvent;
import app.event.TimeEvent;
import app.event.TimeEvent2;
import app.event.TimelineEvent;
import app.event.ToggleEvent;
import app.event.TrackListEvent;
import app.event.TransitionEvent;
import app.events2.AdEventDispatcher;
import app.events2.AudioTrackEventDispatcher;
import app.events2.BufferEventDispatcher;
import app.events2.CaptionEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.QualityEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.events2.VolumeEventDispatcher;
import app.media.MediaTrack;
import app.playback.listeners.AdActiveChangedListener;
import app.playback.listeners.AdBreakEndListener;
import app.playback.listeners.AdCompleteListener;
import app.playback.listeners.AdCountChangedListener;
import app.playback.listeners.AdImpressionListener;
import app.playback.listeners.AdSessionListener;
import app.playback.listeners.AdTimeListener;
import app.playback.listeners.BufferingListener;
import app.playback.listeners.CaptionsChangedListener;
import app.playback.listeners.CompleteListener;
import app.playback.listeners.CueIndexChangedListener;
import app.playback.listeners.CuesChangedListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.FailureListener;
import app.playback.listeners.FullscreenChangedListener;
import app.playback.listeners.IdleListener;
import app.playback.listeners.LevelIndexChangedListener;
import app.playback.listeners.LevelsChangedListener;
import app.playback.listeners.LiveChangedListener;
import app.playback.listeners.MuteChangedListener;
import app.playback.listeners.PauseListener;
import app.playback.listeners.PlaybackRateChangedListener;
import app.playback.listeners.PlayingListener;
import app.playback.listeners.PlaylistChangedListener;
import app.playback.listeners.SeekStartedListener;
import app.playback.listeners.StatePausedListener;
import app.playback.listeners.TimeChangedListener;
import app.playback.listeners.TimeListener;
import app.playback.listeners.TimelineChangedListener;
import app.playback.listeners.TrackIndexChangedListener;
import app.playback.listeners.TracksChangedListener;
import app.playback.listeners.VolumeChangedListener;
import app.quality.QualityLevel;
import player.PlaybackState;
import player.UiGroup;
import player.events.AdEvent;
import player.events.AudioTrackEvent;
import player.events.BufferChangeEvent;
import player.events.CaptionEvent;
import player.events.CastEvent;
import player.events.ControlsEvent;
import player.events.FullscreenEvent;
import player.events.LevelsEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.VolumeEvent;
import player.model.PlaylistItem;

import java.util.List;

public final class PlayerState implements AdBreakEndListener, AdCompleteListener, AdImpressionListener,
        StatePausedListener, PlayingListener, AdTimeListener, CueIndexChangedListener,
        CuesChangedListener, AdCountChangedListener, BufferingListener, LevelIndexChangedListener,
        LevelsChangedListener, LiveChangedListener, CompleteListener, AdActiveChangedListener, ErrorListener,
        CaptionsChangedListener, IdleListener, TrackIndexChangedListener, TracksChangedListener,
        MuteChangedListener, PauseListener, SeekStartedListener, PlaybackRateChangedListener,
        PlaylistChangedListener, TimelineChangedListener, TimeChangedListener, FailureListener, TimeListener,
        FullscreenChangedListener, AdSessionListener, VolumeChangedListener, PlayerModel {
    public boolean ready;
    public boolean adActive;
    public boolean controlsVisible;
    public AdClient adFormat;
    public SessionEvent adSession;
    public double bufferTime;
    public double currentTime;
    public int adCount;
    public int cueIndex;
    public List<Caption> cues;
    public PlaylistItem currentItem;
    public boolean captionsVisible;
    private boolean fullscreen;
    public int levelIndex;
    public List<QualityLevel> levels;
    public PlayerConfig config;
    public boolean muted;
    public double playbackRate = 1.0;
    public boolean playing;
    public PlaybackState state = PlaybackState.IDLE;
    public double seekPosition;
    private double duration;
    public int trackIndex;
    public List<MediaTrack> tracks;
    private double lastEventTime = -1.0;
    public int volume = 100;
    public List<PlaylistItem> playlist;
    public int playlistIndex;
    public boolean live;

    public PlayerState(PlaybackEventDispatcher adEvents, AdEventDispatcher adEventDispatcher, AudioTrackEventDispatcher audioEventDispatcher, BufferEventDispatcher bufferEventDispatcher, CaptionEventDispatcher captionEventDispatcher, PlaylistEventDispatcher playlistEventDispatcher, QualityEventDispatcher visualQualityEventDispatcher, TimeEventDispatcher timeline, VolumeEventDispatcher volumeEventDispatcher, ControlsEventDispatcher controlsEventDispatcher, FullscreenEventDispatcher fullscreenEventDispatcher, SetupEventDispatcher setupEventDispatcher, CastEventDispatcher castEventDispatcher, PlayerConfig mediaItem) {
        super();

        config = mediaItem;
        controlsVisible = mediaItem.getUiSettings().isControlsVisible();
        muted = mediaItem.isMute();
        if (muted) {
            volume = 0;
        }

        adEvents.addListener(PlaybackEvent.BUFFER, this);
        captionEventDispatcher.addListener(CaptionEvent.CAPTIONS_LIST, this);
        captionEventDispatcher.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        fullscreenEventDispatcher.addListener(FullscreenEvent.FULLSCREEN, this);
        adEvents.addListener(PlaybackEvent.IDLE, this);
        adEvents.addListener(PlaybackEvent.PAUSE, this);
        adEvents.addListener(PlaybackEvent.PLAY, this);
        adEvents.addListener(PlaybackEvent.COMPLETE, this);
        adEvents.addListener(PlaybackEvent.ERROR, this);
        setupEventDispatcher.addListener(SetupEvent.SETUP_ERROR, this);
        playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST, this);
        timeline.addListener(SeekEvent.TIME, this);
        timeline.addListener(SeekEvent.SEEKED, this);
        visualQualityEventDispatcher.addListener(LevelsEvent.LEVELS, this);
        visualQualityEventDispatcher.addListener(LevelsEvent.VISUAL_QUALITY, this);
        audioEventDispatcher.addListener(AudioTrackEvent.AUDIO_TRACKS, this);
        audioEventDispatcher.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        volumeEventDispatcher.addListener(VolumeEvent.MUTE, this);
        volumeEventDispatcher.addListener(VolumeEvent.VOLUME, this);
        adEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        controlsEventDispatcher.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, this);
        bufferEventDispatcher.addListener(BufferChangeEvent.BUFFER_CHANGE, this);
        visualQualityEventDispatcher.addListener(LevelsEvent.LEVELS_CHANGED, this);
        adEventDispatcher.addListener(AdEvent.AD_PLAY, this);
        adEventDispatcher.addListener(AdEvent.AD_PAUSE, this);
        adEventDispatcher.addListener(AdEvent.AD_COMPLETE, this);
        adEventDispatcher.addListener(AdEvent.AD_TIME, this);
        adEventDispatcher.addListener(AdEvent.AD_BREAK_END, this);
        adEventDispatcher.addListener(AdEvent.AD_IMPRESSION, this);
        castEventDispatcher.addListener(CastEvent.CAST, this);
    }

    @Override
    public final void onCuesChanged(SegmentsEvent event) {
        cues = event.getSegments();
        cueIndex = event.getCount();
    }

    @Override
    public final PlayerConfig getMediaItem() {
        return config;
    }

    @Override
    public final void onPlaylistChanged(CaptionsEvent event) {
        playlist = event.getCaptions();
    }

    @Override
    public final PlaybackState getState() {
        return state;
    }

    @Override
    public final void onPlaybackRateChanged(TimeEvent event) {
        playbackRate = event.getTime();
    }

    @Override
    public final void onCueIndexChanged(CueIndexEvent event) {
        cueIndex = event.getPosition();
    }

    @Override
    public final void onPause(ReasonEvent event) {
        state = PlaybackState.PAUSED;
    }

    @Override
    public final void onComplete(ShutdownEvent event) {
        state = PlaybackState.COMPLETE;
        playing = false;
        adFormat = null;
    }

    @Override
    public final void onBuffering(StateEvent event) {
        state = PlaybackState.BUFFERING;
    }

    @Override
    public final void onIdle(ConfigEvent event) {
        state = PlaybackState.IDLE;
        playing = false;
        adFormat = null;
    }

    @Override
    public final double getPosition() {
        return currentTime;
    }

    @Override
    public final void onLiveChanged(AutoPlayEvent event) {
        live = event.isAutoPlay();
    }

    private void resetPlayback() {
        tracks = null;
        cues = null;
        adSession = null;
        levels = null;
        trackIndex = -1;
        cueIndex = -1;
        levelIndex = -1;
    }

    @Override
    public final void onLevelsChanged(TrackListEvent event) {
        levels = event.getTracks();
        levelIndex = event.getCount();
    }

    public final void loadPlaylist() {
        state = PlaybackState.IDLE;
        List<PlaylistItem> playlist_ = config.getPlaylist();
        playlist = playlist_;

        currentItem = null;
        playlistIndex = 0;
        if (playlist_ != null && playlist_.size() > playlistIndex) {
            currentItem = playlist.get(playlistIndex);
        }

        boolean muted_;

        controlsVisible = config.getUiSettings().isControlsVisible();
        muted = muted_ = config.isMute();
        if (muted_) {
            volume = 0;
        } else {
            volume = 100;
        }

        adActive = false;
        playbackRate = 1.0;
        resetPlayback();
        currentTime = 0.0;
        bufferTime = 0.0;
        seekPosition = 0.0;
        lastEventTime = 0.0;
        duration = 0.0;

        adCount = 0;
    }

    @Override
    public final void pause() {
        state = PlaybackState.IDLE;
        playing = false;
        adFormat = null;
        currentTime = 0.0;
        bufferTime = 0.0;
        seekPosition = 0.0;
        lastEventTime = 0.0;
        duration = 0.0;

        adCount = 0;
        adSession = null;
        adActive = false;
    }

    @Override
    public final void onTime(BufferRangeEvent event) {
        currentTime = event.getStart();
        seekPosition = event.getEnd();
        duration = event.getEnd();
    }

    @Override
    public final void onAdTime(AdTimeEvent event) {
        bufferTime = event.getPosition();
        seekPosition = event.getDuration();
        lastEventTime = event.getDuration();
    }

    @Override
    public final void onStatePaused(RequestEvent event) {
        state = PlaybackState.PAUSED;
    }

    @Override
    public final void onError(ErrorEvent event) {
        state = PlaybackState.ERROR;
        playing = false;
        adFormat = null;
    }

    @Override
    public final double getDuration() {
        return duration;
    }

    @Override
    public final void onTimeChanged(TimeEvent2 event) {
        currentTime = event.getTime();
    }

    @Override
    public final void setMediaItem(PlayerConfig item) {
        config = item;
    }

    @Override
    public final boolean isReady() {
        return ready;
    }

    @Override
    public final void onCaptionsChanged(LiveEvent event) {
        captionsVisible = event.isSeekable();
    }

    @Override
    public final void onPlaying(TransitionEvent event) {
        state = PlaybackState.PLAYING;
        playing = true;
    }

    @Override
    public final void onTracksChanged(SegmentListEvent event) {
        tracks = event.getSegments();
        trackIndex = event.getIndex();
    }

    public final void setControlsVisible(boolean controlsVisible_) {
        UiConfig adConfig;
        if (controlsVisible_) {
            adConfig = new UiConfig.Builder(config.uiConfig).show(UiGroup.PLAYER_CONTROLS_CONTAINER).build();
        } else {
            adConfig = new UiConfig.Builder(config.uiConfig).hide(UiGroup.PLAYER_CONTROLS_CONTAINER).build();
        }
        config = new PlayerConfig.Builder(config).uiConfig(adConfig).build();
        controlsVisible = controlsVisible_;
    }

    @Override
    public final void onFailure(NamedIndexEvent event) {
        state = PlaybackState.ERROR;
    }

    @Override
    public final void onAdComplete(AdCompleteEvent event) {
        // Server-side inserted ads continue into content instead of completing playback
        if (event.getMetadata() == AdClient.IMA_DAI) {
            state = PlaybackState.PLAYING;
        } else {
            state = PlaybackState.COMPLETE;
        }
        playing = false;
        adFormat = null;
        lastEventTime = 0.0;
        bufferTime = 0.0;
    }

    @Override
    public final void onMuteChanged(FlagEvent event) {
        muted = event.isEnabled();
    }

    @Override
    public final void onVolumeChanged(CountEvent event) {
        volume = event.getCount();
    }

    @Override
    public final void onLevelIndexChanged(AttemptEvent event) {
        levelIndex = event.getAttempt();
    }

    @Override
    public final void onAdBreakEnd(SourceEvent event) {
        seekPosition = duration;
        playing = false;
        adFormat = null;
    }

    @Override
    public final void onSeekStarted(TimelineEvent event) {
        state = PlaybackState.PLAYING;
        playing = false;
        adFormat = null;
    }

    @Override
    public final void onTimelineChanged(IndexedTrackEvent event) {
        playlistIndex = event.getIndex();
        currentItem = event.getTrack();
        playing = false;
        adFormat = null;
        resetPlayback();
        currentTime = 0.0;
        bufferTime = 0.0;
        seekPosition = 0.0;
        lastEventTime = 0.0;
        duration = 0.0;
        adCount = 0;
    }

    @Override
    public final void onAdImpression(AdImpressionEvent event) {
        adFormat = event.getAdFormat();
    }

    @Override
    public final void setAdSession(SessionEvent session) {
        adSession = session;
    }

    @Override
    public final void onTrackIndexChanged(IndexEvent event) {
        trackIndex = event.getIndex();
    }

    @Override
    public final boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public final boolean isMuted() {
        return muted;
    }

    @Override
    public final void onAdActiveChanged(MutedEvent event) {
        adActive = event.isMuted();
    }

    @Override
    public final void onAdCountChanged(RangeEvent event) {
        adCount = event.getIndex();
    }

    @Override
    public final void onFullscreenChanged(ToggleEvent event) {
        fullscreen = event.isEnabled();
    }
}
