/*
 * Moves each cue point of the current track through NOT_FIRED, QUEUED and FIRED states and
 * notifies registered CuePointListeners when one fires. onTimelineChanged feeds the track's cues
 * to setCuePoints, which resets the state map, cancels earlier player messages and schedules one
 * message per cue at its start time. When a message arrives, queueOrFire either queues the cue or,
 * during a seek, fires it at once. onSeekStarted fires whatever is queued, and onPositionChanged
 * rebuilds the queue from a position. Every fired AdSlotEvent carries the player from onReady, so
 * until onReady runs those events carry null.
 */
package app.playback.scheduler;

import com.google.android.exoplayer2.PlayerMessage;

import core.PlayerHolder;
import cue.CuePoint;
import app.event.AdSlotEvent;
import app.event.IndexedTrackEvent;
import app.event.SeekRangeEvent;
import app.event.TimelineEvent;
import app.events2.EventBus;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import app.playback.listeners.CuePointListener;
import app.playback.listeners.PositionListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.TimelineChangeListener;
import player.Player;
import provider.PlayerProvider;
import scheduling.MessageScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CuePointScheduler implements Player.PlayerCallback, SeekStartListener, TimelineChangeListener, PositionListener {

    private final EventBus<SeekEvent> seekEvents;
    private final EventBus<PlaybackEvent> playEvents;
    private final EventBus<PlaylistEvent> playlistItemEvents;
    private PlayerProvider playerProvider;
    /**
     * State per cue point, cleared and refilled by setCuePoints.
     */
    public HashMap<CuePoint, CuePointState> cuePointStates = new HashMap<>();
    /**
     * True from onSeekStarted until onTimelineChanged; it switches queueOrFire from queueing to
     * firing.
     */
    private boolean seeking = false;
    /**
     * Messages handed to the player's scheduler, kept so setCuePoints can cancel them before
     * rescheduling.
     */
    private ArrayList<PlayerMessage> pendingMessages = new ArrayList<>();
    private Player player;
    /**
     * Copy-on-write set: dispatch iterates a snapshot, so listeners may register or unregister
     * during a callback, and duplicate registrations are ignored.
     */
    public Set<CuePointListener> cuePointListeners = new CopyOnWriteArraySet<>();

    public CuePointScheduler(
            EventBus<SeekEvent> seekEvents,
            EventBus<PlaybackEvent> playEvents,
            EventBus<PlaylistEvent> playlistItemEvents,
            PlayerProvider playerProvider) {
        this.playEvents = playEvents;
        this.playlistItemEvents = playlistItemEvents;
        this.seekEvents = seekEvents;
        // Registers this instance on the three buses for the play, playlist-item and seek event
        // types.
        playEvents.addListener(PlaybackEvent.PLAY, this);
        playlistItemEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        seekEvents.addListener(SeekEvent.SEEK, this);
        this.playerProvider = playerProvider;
    }


    /**
     * Message callback for a cue reaching its start time. Outside a seek it only marks the cue
     * QUEUED. During a seek it fires the cue at once unless it is already FIRED, so the same cue
     * is not reported twice.
     */
    private void queueOrFire(CuePoint cuePoint) {
        if(seeking) {
            if (cuePointStates.get(cuePoint) != CuePointState.FIRED) {
                fireCuePoint(cuePoint);
            }
        } else {
            cuePointStates.put(cuePoint, CuePointState.QUEUED);
        }
    }

    private void fireCuePoint(CuePoint cuePoint) {
        cuePoint.prepare();
        cuePoint.getStartTime();
        cuePoint.getEndTime();
        // Recorded before listeners run, so later seek-time messages for this cue are skipped.
        cuePointStates.put(cuePoint, CuePointState.FIRED);
        AdSlotEvent event = new AdSlotEvent(player, cuePoint);
        for(CuePointListener listener : cuePointListeners) {
            listener.onCuePointFired(event);
        }
    }

    enum CuePointState {
        NOT_FIRED,
        QUEUED,
        FIRED
    }

    @Override
    public final void onPositionChanged(SeekRangeEvent e) {
        // The first pass resets every cue, so only cues covering the new position end up queued.
        for(CuePoint cuePoint: cuePointStates.keySet()) {
            cuePointStates.put(cuePoint, CuePointState.NOT_FIRED);
        }
        for(CuePoint cuePoint: cuePointStates.keySet()) {
            double position = e.getEnd();
            // Both ends are inclusive: a cue from 10 to 15 s is queued at position 15 but not at
            // 15.01.
            if (position >= cuePoint.getStartTime() && position <= cuePoint.getEndTime()) {
                cuePointStates.put(cuePoint, CuePointState.QUEUED);
            }
        }
    }

    @Override
    public final void onTimelineChanged(IndexedTrackEvent e) {
        // Cleared first, so messages for the new track's cues queue their cues instead of firing
        // them.
        seeking = false;
        setCuePoints(e.getTrack().getCuePoints());
    }

    public final void setCuePoints(List<CuePoint> cuePoints) {
        cuePointStates.clear();
        // Cancelling keeps messages from the previous cue list from reaching queueOrFire.
        for (PlayerMessage message : pendingMessages) {
            message.cancel();
        }
        pendingMessages.clear();
        // A null or empty list leaves the map empty and schedules nothing.
        if(cuePoints == null || cuePoints.size() <= 0) {return;}
        for(CuePoint cuePoint : cuePoints) {
            cuePointStates.put(cuePoint, CuePointState.NOT_FIRED);
        }
        scheduleCuePoints();
    }

    @Override
    public final void onSeekStarted(TimelineEvent e) {
        seeking = true;
        // Adds another message per cue alongside those already pending; setCuePoints later cancels
        // all of them.
        scheduleCuePoints();
        if(cuePointStates != null) {
            for(CuePoint cuePoint: cuePointStates.keySet()) {
                // Only QUEUED cues fire here; NOT_FIRED cues wait for their messages.
                if(cuePointStates.get(cuePoint) == CuePointState.QUEUED) {
                    fireCuePoint(cuePoint);
                }
            }
        }
    }

    @Override
    public final void onReady(Player player) {
        this.player = player;
    }

    private void scheduleCuePoints() {
        if(cuePointStates != null) {
            for(CuePoint cuePoint: cuePointStates.keySet()) {
                // Without a message scheduler, a cue gets no message and can be queued only
                // through onPositionChanged.
                if (((PlayerHolder) playerProvider.get()).messageScheduler != null) {
                    // Cue times are in seconds, player messages are positioned in milliseconds.
                    PlayerMessage message = ((MessageScheduler) ((PlayerHolder) playerProvider.get()).messageScheduler).schedule(
                            (int) (cuePoint.getStartTime() * 1000),
                            cuePoint,
                            this::queueOrFire
                    );
                    // The cast truncates, so a start of 12.3456 s is scheduled at 12345 ms.
                    pendingMessages.add(message);
                }
            }
        }
    }


}
