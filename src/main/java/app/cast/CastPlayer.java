/*
 * Connects a web player's casting plugin to a Cast receiver. JavaScript calls the
 * JavascriptInterface methods exposed as NativeCastProvider: commands are posted to handler, and
 * queries are computed on handler through HandlerCall. loadMedia parses an item, builds a
 * MediaInfo with metadata and tracks, and loads it. On the first status update that carries media,
 * onMediaLoaded rebuilds the media callback and captions list and reports back to the plugin
 * through callCastingPlugin. The remote client is looked up again from the current Cast session on
 * every use, so receiver calls are skipped while no session exists. Each load replaces
 * mediaCallback and captionsManager and arms seekRangePending, which the next seek start consumes
 * to post one seek range event.
 */
package app.cast;

import android.net.Uri;
import android.os.Handler;
import android.util.SparseLongArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import ads.AdClient;

import app.captions.Caption;
import app.webplayer.ScriptHolder;
import app.captions.TrackType;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import com.google.android.gms.common.images.WebImage;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;

import configuration.CastConfig;

import app.events2.EventBus;

import app.event.CueEvent;
import app.event.SourceEvent;
import app.event.TimelineEvent;

import player.events.AdEvent;
import player.events.PlaybackEvent;
import player.events.SeekEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.playback.listeners.CueListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.SourceListener;

import media.MediaSource;
import player.model.PlaylistItem;

import mimetypes.MimeTypes;

import org.json.JSONException;

import parsers.PlaylistItemParser;

import player.PlayerState;
import player.Player;
import engine.PlaybackState;

import internal.InternalEvent;
import internal.SeekRangeEvent;

import jsbridge.AdLoader;

import threading.HandlerCall;

import timeline.TimeRange;

/**
 * Acts as the JavaScript-facing cast provider and as a listener for ad, cue, source and seek
 * events. onReady must supply player before a load completes, because onMediaLoaded reads its
 * captions and current caption track.
 */
public final class CastPlayer implements Player.PlayerCallback, SourceListener, CueListener, SeekStartListener, PlaybackState {
    private final CastContext castContext;
    private final ScriptHolder jsBridge;
    private final Handler handler;
    private final PlaylistItemParser parser;
    private final MediaTrackFactory trackFactory;
    private final EventBus<SeekEvent> primaryMediaEvents;
    private final EventBus<SeekEvent> secondaryMediaEvents;
    private final EventBus<AdEvent> adEvents;
    private final EventBus<InternalEvent> timelineEvents;
    private final EventBus<PlaybackEvent> playerEvents;
    /**
     * Rebuilt on each onMediaLoaded; seek sets its seeking flag and onSeekResult clears it.
     */
    private CastMediaCallback mediaCallback;
    private Player player;
    /**
     * The SeekRunnable most recently scheduled by seek, kept so the next seek can remove it from
     * handler before it runs.
     */
    private Runnable pendingSeek;
    /**
     * Null until the first onMediaLoaded; it holds currentIndex and trackIds, which
     * applyActiveTracks reads.
     */
    private CastCaptionsManager captionsManager;
    private boolean seekRangePending;
    private final AdLoader captionsListener;
    private final CastConfig castConfig;

    public CastPlayer(CastContext castContext, ScriptHolder jsBridge, Handler handler, PlaylistItemParser parser, MediaTrackFactory trackFactory, EventBus<SeekEvent> primaryMediaEvents, EventBus<SeekEvent> secondaryMediaEvents, EventBus<AdEvent> adEvents, EventBus<InternalEvent> timelineEvents, EventBus<PlaybackEvent> playerEvents, AdLoader captionsListener, WebView view, CastConfig castConfig) {
        this.castContext = castContext;
        this.jsBridge = jsBridge;
        this.handler = handler;
        this.parser = parser;
        this.trackFactory = trackFactory;
        this.primaryMediaEvents = primaryMediaEvents;
        this.secondaryMediaEvents = secondaryMediaEvents;
        this.adEvents = adEvents;
        this.timelineEvents = timelineEvents;
        this.playerEvents = playerEvents;
        // Registers this instance for ad break start, ad break end and play events on the buses it
        // was given.
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
        playerEvents.addListener(PlaybackEvent.PLAY, this);
        this.captionsListener = captionsListener;
        this.castConfig = castConfig;
        // Posted rather than done inline, so addJavascriptInterface runs on handler's thread and
        // not on the constructor's caller.
        handler.post(() -> registerJavascriptInterface(view));
    }

    private void registerJavascriptInterface(WebView view) {
        // JavaScript reaches the @JavascriptInterface methods of this object under this name;
        // other public methods are not exposed to it.
        view.addJavascriptInterface(this, "NativeCastProvider");
    }

    /**
     * Turns the receiver's loaded media into a captions list for the web player and selects one
     * entry. For example, tracks A (id 5) and B (id 7) that both convert, with active ids [7],
     * give list [Off, A, B], trackIds {1→5, 2→7} and selectedIndex 2.
     */
    private void onMediaLoaded(com.google.android.gms.cast.framework.media.RemoteMediaClient remoteMediaClient) {
        if (mediaCallback != null) {
            // The previous callback is detached from its own client first, so only the newest one
            // receives status and progress updates.
            mediaCallback.remoteMediaClient.unregisterCallback(mediaCallback);
            mediaCallback.remoteMediaClient.removeProgressListener(mediaCallback);
        }
        mediaCallback = new CastMediaCallback(castContext, remoteMediaClient, jsBridge, primaryMediaEvents, secondaryMediaEvents, new CastStatusMapper(), player);
        captionsManager = new CastCaptionsManager(this, trackFactory, captionsListener);

        // getMediaStatus() is non-null here, because both callers check it before calling this
        // method.
        List<MediaTrack> mediaTracks = remoteMediaClient.getMediaStatus().getMediaInfo().getMediaTracks();
        long[] activeTrackIds = remoteMediaClient.getMediaStatus().getActiveTrackIds();
        List<Caption> captions = new ArrayList<>();
        if (player.getCaptionsList() != null) {
            captions = player.getCaptionsList();
        }
        // When the receiver reports no tracks, tracks are derived from the player's captions so
        // the list can still be built.
        if (mediaTracks == null || mediaTracks.isEmpty()) {
            mediaTracks = captionsManager.converter.toMediaTracks(captions);
        }
        // Maps a position in the captions list to the id of its media track
        captionsManager.trackIds = new SparseLongArray(captions.size());
        List<Caption> captionsList = new ArrayList<>();
        // The first entry turns captions off
        captionsList.add(new Caption.Builder().setFile("off").setKind(TrackType.CAPTIONS).setLabel("Off").setDefault(false).build());
        int selectedIndex = 0;
        for (int t = 0; t < mediaTracks.size(); t++) {
            MediaTrack track = mediaTracks.get(t);
            Caption caption = captionsManager.converter.toCaption(captions, track);
            if (caption != null) {
                if (activeTrackIds != null) {
                    for (int k = 0; k < activeTrackIds.length; k++) {
                        if (activeTrackIds[k] == track.getId()) {
                            // If several caption tracks are active, the last one in track order
                            // wins.
                            selectedIndex = captionsList.size();
                        }
                    }
                }
                // Keys are positions in captionsList, so key 0 (Off) never has a track id.
                captionsManager.trackIds.append(captionsList.size(), track.getId());
                captionsList.add(caption);
            }
        }
        // The player's own selection overrides the active track. Index 0 and out-of-range indexes
        // are ignored, and a caption missing from captionsList gives indexOf -1, which clamps to 0
        // (Off).
        int currentCaption = player.getCurrentCaptionTrack();
        Caption selectedCaption = null;
        if (currentCaption > 0 && currentCaption < captions.size()) {
            selectedCaption = captions.get(currentCaption);
        }
        if (selectedCaption != null) {
            selectedIndex = Math.max(0, captionsList.indexOf(selectedCaption));
        }
        captionsManager.listener.onCaptionsList(captionsList, selectedIndex);

        captionsManager.player.captionsManager.currentIndex = selectedIndex;
        // Posting applyActiveTracks makes the receiver's active tracks match the index just
        // chosen.
        captionsManager.player.handler.post(captionsManager.player::applyActiveTracks);

        callCastingPlugin("loadComplete();");

        // Mirrors setAutoplay(castConfig.autostart) in the load request, so the web player shows
        // paused when the receiver was not asked to autoplay.
        if (!castConfig.autostart) {
            jsBridge.setState(PlayerState.PAUSED);
        }

        // Consumed by onSeekStarted, so the seek range is dispatched once per loaded item, on its first
        // play.
        seekRangePending = true;
    }

    /**
     * Result callback of setPlaybackRate. Only a successful change reaches the plugin; rate 1.5
     * becomes "triggerPlaybackRateChanged(1.5);".
     */
    private void onPlaybackRateResult(float rate, RemoteMediaClient.MediaChannelResult status) {
        if (status.getStatus().isSuccess()) {
            callCastingPlugin("triggerPlaybackRateChanged(" + String.valueOf(rate) + ");");
        }
    }

    /**
     * One debounced seek target, in seconds, that runs on handler.
     */
    final class SeekRunnable implements Runnable {
        private final double positionSeconds;

        public SeekRunnable(double positionSeconds) {
            this.positionSeconds = positionSeconds;
        }

        @Override
        public final void run() {
            // The fractional part is kept: 12.7 seconds becomes 12700 ms.
            long position = (long) (this.positionSeconds * 1000L); // in ms
            com.google.android.gms.cast.framework.media.RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
                // RESUME_STATE_PLAY asks the receiver to play after the seek, even if it was
                // paused.
                remoteMediaClient.seek(new MediaSeekOptions.Builder()
                        .setPosition(position)
                        .setResumeState(MediaSeekOptions.RESUME_STATE_PLAY)
                        .build()).setResultCallback(this::onSeekResult);
            }
        }

        /**
         * seeking is cleared for every result, success or failure, but only success notifies the
         * plugin.
         */
        private void onSeekResult(RemoteMediaClient.MediaChannelResult status) {
            if (mediaCallback != null) {
                mediaCallback.seeking = false;
            }
            if (status.getStatus().isSuccess()) {
                callCastingPlugin("triggerSeeked();");
            }
        }
    }

    /**
     * Parses the item and either adopts media already on the receiver or sends a new load request.
     * onMediaLoaded finishes the work once status arrives.
     */
    private void loadMedia(String mediaData, boolean autoPlay, int startFile, long startPosition) {
        PlaylistItem media = null;
        try {
            media = parser.parse(mediaData);
        } catch (JSONException e) {
            // A parse failure is logged and then handled like a null result, so nothing is loaded.
            e.printStackTrace();
        }
        if (media == null) {
            return;
        }

        com.google.android.gms.cast.framework.media.RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        // With autoPlay set and getMediaStatus() already returning a value, no new request is built and the
        // current receiver media is adopted.
        if (autoPlay && remoteMediaClient.getMediaStatus() != null) {
            this.onMediaLoaded(remoteMediaClient);
            return;
        }

        // The first default source replaces the item's source URL. The first source is used only
        // when the URL is still null, so an item with a source URL and no default source keeps
        // that URL.
        String fileUrl = media.getSourceUrl();
        if (!media.getSources().isEmpty()) {
            List<MediaSource> sources = media.getSources();
            for (int k = 0; k < sources.size(); k++) {
                MediaSource source = sources.get(k);
                if (source.isDefault()) {
                    fileUrl = source.getFile();
                    break;
                }
            }
            // Fall back to the first source
            if (fileUrl == null) {
                fileUrl = sources.get(0).getFile();
            }
        }
        // The content type is inferred from the chosen URL.
        String contentType = MimeTypes.fromUri(Uri.parse(fileUrl));

        MediaInfo.Builder builder = new MediaInfo.Builder(fileUrl)
                .setContentType(contentType)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);

        MediaMetadata metadata = new MediaMetadata();

        String contentTitle = media.getTitle();
        String contentPoster = media.getImage();
        String contentDescription = media.getDescription();
        // Values that are null, empty or the literal text undefined are left out of the metadata.
        if (contentTitle != null && !contentTitle.isEmpty() && !"undefined".equals(contentTitle)) {
            metadata.putString("com.google.android.gms.cast.metadata.TITLE", contentTitle);
        }
        if (contentDescription != null && !contentDescription.isEmpty() && !"undefined".equals(contentDescription)) {
            metadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", contentDescription);
        }
        if (contentPoster != null && !contentPoster.isEmpty() && !"undefined".equals(contentPoster)) {
            metadata.addImage(new WebImage(Uri.parse(contentPoster)));
        }

        // getCurrentItemIndex reads this index back from the receiver's current item.
        metadata.putInt("index", startFile);

        MediaInfo mediaInfo = builder
                .setMetadata(metadata)
                .setCustomData(parser.toCustomData(media))
                .setMediaTracks(trackFactory.toMediaTracks(media))
                .build();

        com.google.android.gms.cast.MediaQueueData.Builder queueDataBuilder = new com.google.android.gms.cast.MediaQueueData.Builder();

        com.google.android.gms.cast.MediaLoadRequestData.Builder queueRequestBuilder = new com.google.android.gms.cast.MediaLoadRequestData.Builder();
        queueRequestBuilder.setQueueData(queueDataBuilder.build());

        // Autoplay comes from castConfig, not from the autoPlay argument. The start position is
        // multiplied by 1000, so 30 becomes 30000.
        com.google.android.gms.cast.MediaLoadRequestData.Builder loadRequestBuilder = new com.google.android.gms.cast.MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(castConfig.autostart)
                .setQueueData(queueRequestBuilder.build().getQueueData())
                .setCurrentTime(startPosition * 1000);

        final com.google.android.gms.cast.framework.media.RemoteMediaClient client = remoteMediaClient;
        // The callback is registered before load is called, so the first status update caused by
        // the load cannot be missed.
        remoteMediaClient.registerCallback(new com.google.android.gms.cast.framework.media.RemoteMediaClient.Callback() {
            @Override
            public final void onStatusUpdated() {
                // Calls before getMediaStatus() returns a value are ignored and the listener stays registered.
                // After the first call with a value, onMediaLoaded runs and unregisterCallback is called with this
                // listener.
                if (client.getMediaStatus() != null) {
                    client.unregisterCallback(this);
                    onMediaLoaded(client);
                }
            }
        });

        remoteMediaClient.load(loadRequestBuilder.build());
    }

    @JavascriptInterface
    public final void setCastMediaItem(String mediaData, int startFile, long startPosition, boolean autoPlay) {
        // Called on the JavaScript bridge thread; the whole load runs later on handler.
        this.handler.post(() -> loadMedia(mediaData, autoPlay, startFile, startPosition));
    }

    @JavascriptInterface
    public final double getVolume() {
        // computeVolume runs on handler through HandlerCall, whose get() supplies the value
        // returned to JavaScript.
        return new HandlerCall<Double>(this.handler, this::computeVolume).get();
    }

    private Double computeVolume() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null) {
            com.google.android.gms.cast.MediaStatus status = client.getMediaStatus();
            if (status != null) {
                // The stream volume is scaled by 100, so 0.35 becomes 35.0. With no client or no
                // status the result is 100.0.
                return status.getStreamVolume() * 100;
            }
        }
        return 100.0;
    }

    private void setVolumeLevel(double volume) {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
            // The inverse of computeVolume: 50 from JavaScript becomes 0.5.
            client.setStreamVolume(volume / 100);
        }
    }

    @JavascriptInterface
    public final void volume(double volume) {
        this.handler.post(() -> setVolumeLevel(volume));
    }

    @JavascriptInterface
    public final boolean isMuted() {
        return new HandlerCall<Boolean>(this.handler, this::computeMuted).get();
    }

    private Boolean computeMuted() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null) {
            com.google.android.gms.cast.MediaStatus status = client.getMediaStatus();
            if (status != null) {
                return status.isMute();
            }
        }
        // false is returned when there is no client or no status.
        return false;
    }

    private void setMuted(boolean mute) {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
            client.setStreamMute(mute);
        }
    }

    @JavascriptInterface
    public final void mute(boolean mute) {
        this.handler.post(() -> setMuted(mute));
    }

    @JavascriptInterface
    public final long getDuration() {
        return new HandlerCall<Long>(this.handler, this::computeDuration).get();
    }

    /**
     * Returns the stream duration for ordinary media. When a live seekable range is reported or
     * the duration is negative, it returns the negated range length.
     */
    private long computeDuration() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            long streamDuration = client.getStreamDuration();

            // A seekable range start of 0 with a non-negative duration counts as ordinary media; a
            // 60000 duration is returned as is.
            if (client.getApproximateLiveSeekableRangeStart() == 0 &&
                    streamDuration >= 0) {
                return streamDuration;
            }

            Map<String, Long> range = getSeekableRange(client);
            long rangeDuration = range.get("end") - range.get("start");
            // A range from 10000 to 70000 has length 60000 and yields -60000. A range of 120 or
            // less in either direction yields -1 instead.
            if (Math.abs(rangeDuration) > 120) {
                return -rangeDuration;
            }

            return -1;
        }

        // 0 is returned when there is no session.
        return 0;
    }

    @JavascriptInterface
    public final long getPosition() {
        return new HandlerCall<Long>(this.handler, this::computePosition).get();
    }

    /**
     * Uses the same ordinary-media test and 120 threshold as computeDuration. Inside a wide range
     * the position is measured back from the range end: position 65000 with end 70000 gives -5000.
     */
    private Long computePosition() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            long position = client.getApproximateStreamPosition();
            long streamDuration = client.getStreamDuration();

            if (client.getApproximateLiveSeekableRangeStart() == 0 &&
                    streamDuration >= 0) {
                return position;
            }

            Map<String, Long> range = getSeekableRange(client);
            long rangeEnd = range.get("end");
            long rangeStart = range.get("start");
            if (Math.abs(rangeEnd - rangeStart) > 120) {
                return position - rangeEnd;
            }

            return position;
        }

        return 0L;
    }

    /**
     * Returns the live seekable range as a map with "start" and "end" keys, both in the client's
     * units.
     */
    private static Map<String, Long> getSeekableRange(com.google.android.gms.cast.framework.media.RemoteMediaClient remoteMediaClient) {
        long seekableStart = remoteMediaClient.getApproximateLiveSeekableRangeStart();
        long seekableEnd = remoteMediaClient.getApproximateLiveSeekableRangeEnd();
        // No explicit seekable range has been set, so the entire stream is seekable
        if (seekableEnd == 0) {
            seekableEnd = remoteMediaClient.getStreamDuration();
        }

        Map<String, Long> range = new HashMap<>();
        range.put("start", seekableStart);
        range.put("end", seekableEnd);

        return range;
    }

    @JavascriptInterface
    public final void next() {
        this.handler.post(this::queueNext);
    }

    private void queueNext() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
            // null passes no custom data with the queue request.
            client.queueNext(null);
        }
    }

    @JavascriptInterface
    public final long getItems() {
        // The Integer count is unboxed and widened to long for JavaScript. It is 0 when there is
        // no session.
        return new HandlerCall<Integer>(this.handler, this::computeItemCount).get();
    }

    private Integer computeItemCount() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null) {
            return client.getMediaQueue().getItemCount();
        }

        return 0;
    }

    @JavascriptInterface
    public final void seek(double positionSeconds) {
        // Seeks are debounced: each call cancels the still-pending one and schedules a new one 100
        // ms later, so a quick burst only runs the last target. seeking stays true until
        // onSeekResult clears it; like every other use of mediaCallback it is set on handler, and
        // only once a load has made one.
        this.handler.removeCallbacks(pendingSeek);
        pendingSeek = new SeekRunnable(positionSeconds);
        this.handler.postDelayed(pendingSeek, 100);
        // Posted without a delay, so the flag is set before the SeekRunnable scheduled 100 ms
        // later runs.
        this.handler.post(() -> {
            if (mediaCallback != null) {
                mediaCallback.seeking = true;
            }
        });
    }

    /**
     * Returns null when there is no current Cast session. Callers check for null and, for
     * commands, for hasMediaSession.
     */
    private com.google.android.gms.cast.framework.media.RemoteMediaClient getRemoteMediaClient() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client;

        CastSession connection = this.castContext.getSessionManager().getCurrentCastSession();
        if (connection != null) {
            client = connection.getRemoteMediaClient();
        } else {
            client = null;
        }

        return client;
    }

    private void dispatchSeekRange() {
        // The duration is divided by 1000: 60000 becomes 60, and a negated live duration stays
        // negative.
        TimeRange range = new TimeRange(0, computeDuration() / 1000, computeDuration() / 1000);
        this.timelineEvents.post(InternalEvent.SEEK_RANGE, new SeekRangeEvent(player, range));
    }

    /**
     * Sends the track id mapped to captionsManager.currentIndex to the receiver. With trackIds
     * {1→5, 2→7} and currentIndex 2, it sends [7].
     */
    private void applyActiveTracks() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
            List<Long> ids = new ArrayList<Long>();
            CastCaptionsManager tracks = this.captionsManager;
            Long trackId = null;
            int selectedIndex = tracks.currentIndex;
            // Index 0 (Off), or an index with no mapped track, leaves the list empty, so setActiveMediaTracks gets an
            // empty array.
            if (selectedIndex > 0 && tracks.trackIds.indexOfKey(selectedIndex) >= 0) {
                trackId = tracks.trackIds.get(tracks.currentIndex);
            }

            if (trackId != null) {
                ids.add(trackId);
            }

            long[] tracksIds = new long[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                tracksIds[i] = ids.get(i);
            }

            client.setActiveMediaTracks(tracksIds);
        }
    }

    @JavascriptInterface
    public final void play() {
        this.handler.post(this::startPlayback);
    }

    private void startPlayback() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
            client.play();
        }
    }

    @JavascriptInterface
    public final void pause() {
        this.handler.post(this::pausePlayback);
    }

    private void pausePlayback() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
            client.pause();
        }
    }

    @JavascriptInterface
    public final void stop() {
        this.handler.post(this::stopPlayback);
    }

    private void stopPlayback() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = this.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
            client.stop();
        }
    }

    @JavascriptInterface
    public final long getCurrentTime() {
        // The sign that computePosition uses for live ranges is dropped, so -5000 becomes 5000.
        return Math.abs(this.getPosition());
    }

    /**
     * Runs on the caller's thread, not through handler. It returns 0 when any step is missing or
     * getInt throws.
     */
    public final Integer getCurrentItemIndex() {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            com.google.android.gms.cast.MediaQueueItem queueItem = client.getCurrentItem();
            if (queueItem != null) {
                MediaInfo media = queueItem.getMedia();
                if (media != null) {
                    MediaMetadata metadata = media.getMetadata();
                    if (metadata != null) {
                        try {
                            return metadata.getInt("index");
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * captionsManager exists only after onMediaLoaded, so this method needs a completed load. The
     * new index is applied on handler.
     */
    public final void setCurrentCaptions(int index) {
        captionsManager.currentIndex = index;
        handler.post(this::applyActiveTracks);
    }

    /**
     * Called directly rather than posted; onPlaybackRateResult handles the result.
     */
    public final void setPlaybackRate(float playbackRate) {
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            client.setPlaybackRate(playbackRate).setResultCallback(status -> this.onPlaybackRateResult(playbackRate, status));
        }
    }

    @Override
    public final void onCue(CueEvent event) {
        // A cue of AdClient.IMA pauses the receiver through the same posted path as the JavaScript
        // pause().
        if (event.getCue() == AdClient.IMA) {
            this.pause();
        }
    }

    @Override
    public final void onSource(SourceEvent event) {
        // A source whose metadata is AdClient.IMA resumes the receiver through the posted play()
        // path.
        if (event.getMetadata() == AdClient.IMA) {
            this.play();
        }
    }

    @Override
    public final void onSeekStarted(TimelineEvent event) {
        // Only the first seek start after each load posts a seek range; later seeks see the flag
        // cleared.
        if (seekRangePending) {
            this.handler.post(this::dispatchSeekRange);
            seekRangePending = false;
        }
    }

    @Override
    public final void onReady(Player player) {
        this.player = player;
    }

    // Runs a call on the casting plugin of the web player
    private void callCastingPlugin(String script) {
        // Prefixes the plugin path: "loadComplete();" runs as
        // "playerInstance.plugins.casting.loadComplete();".
        this.jsBridge.evaluator.evaluate("playerInstance.plugins.casting.".concat(script), true, true);
    }
}
