/*
 * Keeps a plain-field snapshot of the player. The constructor subscribes this object to thirteen
 * dispatchers, and each listener method overwrites a few fields when its event arrives. The
 * PlayerModel getters read those same fields. loadPlaylist, pause and onTimelineChanged each reset
 * a group of fields to defaults, and the first two share resetPlayback. Initial controls
 * visibility, mute and volume come from the MediaItemConfig.
 */
package app.webplayer;

import ads.AdClient;
import app.captions.Caption;
import app.config.MediaItemConfig;
import app.config.UiConfig;
import app.event.AttemptEvent;
import app.event.AutoPlayEvent;
import app.event.BufferRangeEvent;
import app.event.CaptionsEvent;
import app.event.ConfigEvent;
import app.event.CountEvent;
import app.event.ErrorEvent;
import app.event.FlagEvent;
import app.event.IndexEvent;
import app.event.IndexedTrackEvent;
import app.event.LiveEvent;
import app.event.MutedEvent;
import app.event.ManifestEvent;
import app.event.NamedIndexEvent;
import app.event.ProgressEvent;
import app.event.RangeEvent;
import app.event.ReasonEvent;
import app.event.RequestEvent;
import app.event.ScaleEvent;
import app.event.SegmentListEvent;
import app.event.SegmentsEvent;
import app.event.ShutdownEvent;
import app.event.SourceEvent;
import app.event.StateChangeEvent;
import app.event.StateEvent;
import app.event.TimeEvent;
import app.event.SeekedEvent;
import app.event.TimelineEvent;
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
import audio.AudioTrack;
import app.playback.listeners.AdListener;
import app.playback.listeners.AttemptListener;
import app.playback.listeners.AutoPlayListener;
import app.playback.listeners.BufferRangeListener;
import app.playback.listeners.CaptionsListener;
import app.playback.listeners.ConfigListener;
import app.playback.listeners.CountListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.FlagListener;
import app.playback.listeners.IndexListener;
import app.playback.listeners.LiveListener;
import app.playback.listeners.ManifestListener;
import app.playback.listeners.MutedListener;
import app.playback.listeners.NamedIndexListener;
import app.playback.listeners.ProgressListener;
import app.playback.listeners.RangeListener;
import app.playback.listeners.ReasonListener;
import app.playback.listeners.RequestListener;
import app.playback.listeners.ScaleListener;
import app.playback.listeners.SeekListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.SegmentListListener;
import app.playback.listeners.SegmentsListener;
import app.playback.listeners.ShutdownListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.StateChangeListener;
import app.playback.listeners.StateListener;
import app.playback.listeners.SeekedListener;
import app.playback.listeners.TimeListener;
import app.playback.listeners.TimelineChangeListener;
import app.playback.listeners.TrackListListener;
import app.playback.listeners.TransitionListener;
import quality.QualityLevel;
import player.PlayerComponent;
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

public final class PlayerState implements SourceListener, AdListener, ManifestListener,
        RequestListener, TransitionListener, ProgressListener, SeekListener,
        SegmentsListener, RangeListener, StateListener, AttemptListener,
        TrackListListener, AutoPlayListener, ShutdownListener, MutedListener, ErrorListener,
        LiveListener, ConfigListener, IndexListener, SegmentListListener,
        FlagListener, ReasonListener, SeekStartListener, TimeListener,
        CaptionsListener, TimelineChangeListener, SeekedListener, NamedIndexListener, BufferRangeListener,
        ScaleListener, StateChangeListener, CountListener, PlayerModel {
    public boolean ready;
    public boolean controlbarVisible;
    public boolean controlsVisible;
    public AdClient adFormat;
    public StateChangeEvent visualQuality;
    /**
     * Set from a ProgressEvent position. Zeroed when an ad ends and by every reset.
     */
    public double adPosition;
    public double currentTime;
    /**
     * Taken from a RangeEvent index; zero after any reset.
     */
    public int bufferPercent;
    /**
     * -1 means no selection after resetPlayback. Before any reset it holds Java's default of 0.
     */
    public int captionIndex;
    public List<Caption> captions;
    public PlaylistItem currentItem;
    public boolean casting;
    private boolean fullscreen;
    public int audioTrackIndex;
    public List<AudioTrack> audioTracks;
    public MediaItemConfig config;
    public boolean muted;
    /**
     * Only a playback-rate event changes it; loadPlaylist sets it back to 1.0.
     */
    public double playbackRate = 1.0;
    public boolean playing;
    public player.PlayerState state = player.PlayerState.IDLE;
    /**
     * Holds whichever end value arrived last: a buffer range end, an ad duration, or the content
     * duration when a source event fires.
     */
    public double seekPosition;
    private double duration;
    public int qualityIndex;
    public List<QualityLevel> qualityLevels;
    /**
     * -1.0 exists only until the first reset, since every reset path assigns 0.0.
     */
    private double adDuration = -1.0;
    /**
     * Volume is 0 when muted at construction and otherwise keeps this default of 100.
     */
    public int volume = 100;
    public List<PlaylistItem> playlist;
    public int playlistIndex;
    public boolean live;

    /**
     * mediaItem and its UiConfig must be non-null, because both are read before any subscription.
     * An unmuted config leaves volume at 100.
     */
    public PlayerState(PlaybackEventDispatcher playbackEventDispatcher, AdEventDispatcher adEventDispatcher, AudioTrackEventDispatcher audioEventDispatcher, BufferEventDispatcher bufferEventDispatcher, CaptionEventDispatcher captionEventDispatcher, PlaylistEventDispatcher playlistEventDispatcher, QualityEventDispatcher visualQualityEventDispatcher, TimeEventDispatcher timeEventDispatcher, VolumeEventDispatcher volumeEventDispatcher, ControlsEventDispatcher controlsEventDispatcher, FullscreenEventDispatcher fullscreenEventDispatcher, SetupEventDispatcher setupEventDispatcher, CastEventDispatcher castEventDispatcher, MediaItemConfig mediaItem) {
        super();

        config = mediaItem;
        controlsVisible = mediaItem.getUiConfig().isControlsVisible();
        muted = mediaItem.isMute();
        if (muted) {
            volume = 0;
        }

        // Every subscription is made on this single instance, and nothing in this class removes
        // it. The object therefore keeps receiving events as long as the dispatchers hold it.
        playbackEventDispatcher.addListener(PlaybackEvent.BUFFER, this);
        captionEventDispatcher.addListener(CaptionEvent.CAPTIONS_LIST, this);
        captionEventDispatcher.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        fullscreenEventDispatcher.addListener(FullscreenEvent.FULLSCREEN, this);
        playbackEventDispatcher.addListener(PlaybackEvent.IDLE, this);
        playbackEventDispatcher.addListener(PlaybackEvent.PAUSE, this);
        playbackEventDispatcher.addListener(PlaybackEvent.PLAY, this);
        playbackEventDispatcher.addListener(PlaybackEvent.COMPLETE, this);
        playbackEventDispatcher.addListener(PlaybackEvent.ERROR, this);
        setupEventDispatcher.addListener(SetupEvent.SETUP_ERROR, this);
        setupEventDispatcher.addListener(SetupEvent.READY, this);
        playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST, this);
        timeEventDispatcher.addListener(SeekEvent.TIME, this);
        timeEventDispatcher.addListener(SeekEvent.SEEKED, this);
        visualQualityEventDispatcher.addListener(LevelsEvent.LEVELS, this);
        visualQualityEventDispatcher.addListener(LevelsEvent.VISUAL_QUALITY, this);
        audioEventDispatcher.addListener(AudioTrackEvent.AUDIO_TRACKS, this);
        audioEventDispatcher.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        volumeEventDispatcher.addListener(VolumeEvent.MUTE, this);
        volumeEventDispatcher.addListener(VolumeEvent.VOLUME, this);
        playbackEventDispatcher.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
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
    public final void onSegments(SegmentsEvent event) {
        // The list and its index are replaced together, so the index refers to the list that
        // arrived with it.
        captions = event.getSegments();
        captionIndex = event.getCount();
    }

    @Override
    public final MediaItemConfig getMediaItem() {
        return config;
    }

    @Override
    public final void onCaptions(CaptionsEvent event) {
        // The event's captions list is stored in the playlist field.
        playlist = event.getCaptions();
    }

    @Override
    public final player.PlayerState getState() {
        return state;
    }

    @Override
    public final void onPlaybackRateChanged(TimeEvent event) {
        // Only updates the rate. State and time fields stay as they are.
        playbackRate = event.getPlaybackRate();
    }

    @Override
    public final void onSeek(app.event.SeekEvent event) {
        captionIndex = event.getPosition();
    }

    @Override
    public final void onReason(ReasonEvent event) {
        state = player.PlayerState.PAUSED;
    }

    @Override
    public final void onShutdown(ShutdownEvent event) {
        state = player.PlayerState.COMPLETE;
        playing = false;
        adFormat = null;
    }

    @Override
    public final void onState(StateEvent event) {
        state = player.PlayerState.BUFFERING;
    }

    @Override
    public final void onConfig(ConfigEvent event) {
        state = player.PlayerState.IDLE;
        playing = false;
        adFormat = null;
    }

    @Override
    public final double getPosition() {
        // Returns the content time last set by a buffer range or seeked event, not the ad
        // position.
        return currentTime;
    }

    @Override
    public final void onAutoPlay(AutoPlayEvent event) {
        // The event's auto-play flag becomes the value returned by isFullscreen.
        fullscreen = event.isAutoPlay();
    }

    /**
     * Clears track lists and the visual quality, and marks every selection index -1 (none chosen).
     * Both loadPlaylist and onTimelineChanged call it.
     */
    private void resetPlayback() {
        qualityLevels = null;
        captions = null;
        visualQuality = null;
        audioTracks = null;
        qualityIndex = -1;
        captionIndex = -1;
        audioTrackIndex = -1;
    }

    @Override
    public final void onTrackList(TrackListEvent event) {
        audioTracks = event.getTracks();
        audioTrackIndex = event.getCount();
    }

    /**
     * Rebuilds the snapshot from config for a fresh start at item 0. currentItem stays null when
     * the playlist is null or empty, because size 0 > 0 is false. Unlike the constructor, an
     * unmuted config sets volume back to 100. playing and adFormat keep their values.
     */
    public final void loadPlaylist() {
        state = player.PlayerState.IDLE;
        playlist = config.getPlaylist();

        currentItem = null;
        playlistIndex = 0;
        if (playlist != null && playlist.size() > playlistIndex) {
            currentItem = playlist.get(playlistIndex);
        }

        controlsVisible = config.getUiConfig().isControlsVisible();
        muted = config.isMute();
        if (muted) {
            volume = 0;
        } else {
            volume = 100;
        }

        controlbarVisible = false;
        ready = false;
        playbackRate = 1.0;
        resetPlayback();
        currentTime = 0.0;
        adPosition = 0.0;
        seekPosition = 0.0;
        adDuration = 0.0;
        duration = 0.0;

        bufferPercent = 0;
    }

    @Override
    public final void pause() {
        // Sets state to IDLE, not PAUSED, and zeros every time, duration and buffer value. The
        // playlist, selections, volume and config stay as they are.
        state = player.PlayerState.IDLE;
        playing = false;
        adFormat = null;
        currentTime = 0.0;
        adPosition = 0.0;
        seekPosition = 0.0;
        adDuration = 0.0;
        duration = 0.0;

        bufferPercent = 0;
        visualQuality = null;
        controlbarVisible = false;
    }

    @Override
    public final void onBufferRange(BufferRangeEvent event) {
        // For example, a start of 4.0 and an end of 60.0 give currentTime 4.0, with seekPosition
        // and duration both 60.0.
        currentTime = event.getStart();
        seekPosition = event.getEnd();
        duration = event.getEnd();
    }

    @Override
    public final void onProgress(ProgressEvent event) {
        adPosition = event.getPosition();
        // The ad duration also overwrites seekPosition, so that field follows whichever timeline
        // reported last.
        seekPosition = event.getDuration();
        adDuration = event.getDuration();
    }

    @Override
    public final void onRequest(RequestEvent event) {
        state = player.PlayerState.PAUSED;
    }

    @Override
    public final void onError(ErrorEvent event) {
        // Clears playing and the ad format along with setting ERROR. Time values stay, so
        // getPosition still returns the last content time.
        state = player.PlayerState.ERROR;
        playing = false;
        adFormat = null;
    }

    @Override
    public final double getDuration() {
        // Only a buffer range event gives a nonzero value. Resets and loadPlaylist set it to 0.0.
        return duration;
    }

    @Override
    public final void onSeeked(SeekedEvent event) {
        // Only the content time moves; seekPosition and duration keep their earlier values.
        currentTime = event.getTime();
    }

    @Override
    public final void setMediaItem(MediaItemConfig item) {
        // Replaces config only. controlsVisible and muted keep their old values until loadPlaylist
        // reads the new config.
        config = item;
    }

    @Override
    public final boolean isReady() {
        // Becomes true on a scale event, and only loadPlaylist sets it back to false.
        return ready;
    }

    @Override
    public final void onLive(LiveEvent event) {
        // The event's seekable flag is stored as casting.
        casting = event.isSeekable();
    }

    @Override
    public final void onTransition(TransitionEvent event) {
        // This is the only handler that sets playing to true.
        state = player.PlayerState.PLAYING;
        playing = true;
    }

    @Override
    public final void onSegmentList(SegmentListEvent event) {
        qualityLevels = event.getSegments();
        qualityIndex = event.getIndex();
    }

    public final void setControlsVisible(boolean visible) {
        UiConfig uiConfig;
        if (visible) {
            // The builders copy the current UiConfig with the controls container shown or hidden.
            // They then rebuild the whole MediaItemConfig, so getMediaItem afterwards returns a
            // new object.
            uiConfig = new UiConfig.Builder(config.uiConfig).show(PlayerComponent.PLAYER_CONTROLS_CONTAINER).build();
        } else {
            uiConfig = new UiConfig.Builder(config.uiConfig).hide(PlayerComponent.PLAYER_CONTROLS_CONTAINER).build();
        }
        config = new MediaItemConfig.Builder(config).uiConfig(uiConfig).build();
        // Assigned after the config rebuild. If a builder throws, the flag keeps its old value.
        controlsVisible = visible;
    }

    @Override
    public final void onNamedIndex(NamedIndexEvent event) {
        // Sets state to ERROR without clearing playing or adFormat, unlike onError.
        state = player.PlayerState.ERROR;
    }

    @Override
    public final void onAd(app.event.AdEvent event) {
        // Server-side inserted ads continue into content instead of completing playback
        if (event.getMetadata() == AdClient.IMA_DAI) {
            state = player.PlayerState.PLAYING;
        } else {
            state = player.PlayerState.COMPLETE;
        }
        // Both branches then clear the playing flag, the ad format and the ad timing.
        playing = false;
        adFormat = null;
        adDuration = 0.0;
        adPosition = 0.0;
    }

    @Override
    public final void onFlag(FlagEvent event) {
        // The event's enabled flag becomes the mute state, and volume stays as it was.
        muted = event.isEnabled();
    }

    @Override
    public final void onCount(CountEvent event) {
        volume = event.getCount();
    }

    @Override
    public final void onAttempt(AttemptEvent event) {
        // The event's attempt value is stored as the selected audio track index.
        audioTrackIndex = event.getAttempt();
    }

    @Override
    public final void onSource(SourceEvent event) {
        // Copies the content duration into seekPosition and leaves currentTime as it is.
        seekPosition = duration;
        playing = false;
        adFormat = null;
    }

    @Override
    public final void onSeekStarted(TimelineEvent event) {
        state = player.PlayerState.PLAYING;
        playing = false;
        adFormat = null;
    }

    @Override
    public final void onTimelineChanged(IndexedTrackEvent event) {
        // Moving to another item resets playback data the way loadPlaylist does. State, volume,
        // mute, ready and config stay as they are.
        playlistIndex = event.getIndex();
        currentItem = event.getTrack();
        playing = false;
        adFormat = null;
        resetPlayback();
        currentTime = 0.0;
        adPosition = 0.0;
        seekPosition = 0.0;
        adDuration = 0.0;
        duration = 0.0;
        bufferPercent = 0;
    }

    @Override
    public final void onManifest(ManifestEvent event) {
        // Reset to null by error, shutdown, config, ad end, source, seek start, timeline change
        // and pause.
        adFormat = event.getMetadata();
    }

    @Override
    public final void onStateChange(StateChangeEvent event) {
        // The whole event object is kept, and resets set it back to null.
        visualQuality = event;
    }

    @Override
    public final void onIndex(IndexEvent event) {
        qualityIndex = event.getIndex();
    }

    public final boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public final boolean isMuted() {
        return muted;
    }

    @Override
    public final void onMuted(MutedEvent event) {
        // The event's muted flag is stored as controlbarVisible.
        controlbarVisible = event.isMuted();
    }

    @Override
    public final void onRange(RangeEvent event) {
        bufferPercent = event.getIndex();
    }

    @Override
    public final void onScale(ScaleEvent event) {
        ready = true;
    }

    @Override
    public final boolean isPlaying() {
        return playing;
    }
}
