package player.events;

import app.event.Event;

import app.playback.listeners.PlayListener;
import app.playback.listeners.PauseListener;
import app.playback.listeners.BufferListener;
import app.playback.listeners.IdleListener;
import app.playback.listeners.CompleteListener;
import app.playback.listeners.FirstFrameListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.WarningListener;
import app.playback.listeners.PlaybackRateChangedListener;

/**
 * Nine constants in declaration order; ordinal() follows it, so inserting a constant shifts later
 * ordinals.
 */
public enum PlaybackEvent implements EventType {

    /**
     * "play" is also the name of MediaStateEvent.PLAY; the listener class tells the two apart.
     */
    PLAY("play", PlayListener.class),
    PAUSE("pause",   PauseListener.class),
    BUFFER("buffer",  BufferListener.class),
    IDLE("idle",  IdleListener.class),
    COMPLETE("complete",  CompleteListener.class),
    FIRST_FRAME("firstFrame", FirstFrameListener.class),
    ERROR("error",  ErrorListener.class),
    WARNING("warning",  WarningListener.class),
    PLAYBACK_RATE_CHANGED("playbackRateChanged", PlaybackRateChangedListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    PlaybackEvent(String eventName, Class<? extends Event> eventClass) {
        this.eventName = eventName;
        this.eventClass = eventClass;
    }

    @Override
    public final String getEventName() {
        return this.eventName;
    }

    @Override
    public final Class<? extends Event> getEventClass() {
        return this.eventClass;
    }
}
