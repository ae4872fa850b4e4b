/*
 * Constructing it subscribes at once, so the instance receives callbacks from the moment it exists
 * and stays referenced by the remote client until it is unregistered. Status updates pass through
 * CastStatusMapper before they reach the script bridge. Progress ticks become BufferRangeEvent
 * objects carrying seconds. The seeking flag is shared with the cast player, which sets and clears
 * it around seeks; while it is set, progress ticks are dropped.
 */
package app.cast;

import app.event.BufferRangeEvent;
import app.events2.EventBus;
import app.webplayer.ScriptHolder;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import player.Player;
import player.events.SeekEvent;

/**
 * Mirrors the receiver back: each status update gives the web player the receiver's state, and
 * each progress tick is posted as TIME to both event buses. It registers itself on the client; the
 * cast player unregisters it.
 */
final class CastMediaCallback extends RemoteMediaClient.Callback implements RemoteMediaClient.ProgressListener {
    /**
     * Progress ticks come about once a second.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    final RemoteMediaClient remoteMediaClient;
    private final ScriptHolder jsBridge;
    private final EventBus<SeekEvent> primaryMediaEvents;
    private final EventBus<SeekEvent> secondaryMediaEvents;
    private final CastStatusMapper statusMapper;
    private final Player player;
    /**
     * Set by the cast player while a seek is under way; no TIME is posted meanwhile.
     */
    boolean seeking;

    CastMediaCallback(CastContext castContext, RemoteMediaClient remoteMediaClient, ScriptHolder jsBridge, EventBus<SeekEvent> primaryMediaEvents, EventBus<SeekEvent> secondaryMediaEvents, CastStatusMapper statusMapper, Player player) {
        this.remoteMediaClient = remoteMediaClient;
        this.jsBridge = jsBridge;
        this.primaryMediaEvents = primaryMediaEvents;
        this.secondaryMediaEvents = secondaryMediaEvents;
        this.statusMapper = statusMapper;
        this.player = player;
        // Status callbacks feed onStatusUpdated; the progress listener below feeds
        // onProgressUpdated at the given interval.
        remoteMediaClient.registerCallback(this);
        remoteMediaClient.addProgressListener(this, PROGRESS_INTERVAL_MS);
    }

    @Override
    public void onStatusUpdated() {
        MediaStatus status = remoteMediaClient.getMediaStatus();
        // getMediaStatus returns null while the client has no media status yet, so such an update
        // is skipped instead of being mapped.
        if (status != null) {
            jsBridge.setState(statusMapper.map(status));
        }
    }

    /**
     * Position and duration go out in seconds, e.g. 1500 ms of 60000 ms as 1.5 of 60.0.
     */
    @Override
    public void onProgressUpdated(long progressMs, long durationMs) {
        // Dropping ticks here means listeners see no position until the cast player clears the
        // flag after the seek.
        if (seeking) {
            return;
        }
        // Dividing by 1000.0 keeps the fraction: 2750 ms gives 2.75, where integer division would
        // give 2. Each bus gets its own event object.
        primaryMediaEvents.post(SeekEvent.TIME, new BufferRangeEvent(player, progressMs / 1000.0, durationMs / 1000.0));
        secondaryMediaEvents.post(SeekEvent.TIME, new BufferRangeEvent(player, progressMs / 1000.0, durationMs / 1000.0));
    }
}
