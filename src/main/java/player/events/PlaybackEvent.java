/*
 * Enumerates core playback events, from play and pause through buffering, idle, completion, first
 * frame, errors, warnings and playback rate changes. Each of the nine constants binds its
 * camelCase name to an Event subclass exposed through EventType, and the pairs are fixed when the
 * enum initializes.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.ConfigListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.MetadataTagListener;
import app.playback.listeners.RequestListener;
import app.playback.listeners.SeekStartListener;
import app.playback.listeners.ShutdownListener;
import app.playback.listeners.StateListener;
import app.playback.listeners.TimeListener;
import app.playback.listeners.TimeOffsetListener;

public enum PlaybackEvent implements EventType {

    /**
     * The name play also belongs to MediaStateEvent.PLAY, so matching on the string alone can hit
     * either enum.
     */
    PLAY("play", SeekStartListener.class),
    PAUSE("pause",   RequestListener.class),
    BUFFER("buffer",  StateListener.class),
    IDLE("idle",  ConfigListener.class),
    COMPLETE("complete",  ShutdownListener.class),
    FIRST_FRAME("firstFrame", TimeOffsetListener.class),
    ERROR("error",  ErrorListener.class),
    WARNING("warning",  MetadataTagListener.class),
    PLAYBACK_RATE_CHANGED("playbackRateChanged", TimeListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    /**
     * Receives each constant's pair in declaration order.
     */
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
