/*
 * Enumerates audio track events, pairing each camelCase name with the Event subclass returned by
 * getEventClass.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.AttemptListener;
import app.playback.listeners.TrackListListener;

public enum AudioTrackEvent implements EventType {

    AUDIO_TRACKS("audioTracks", TrackListListener.class),
    AUDIO_TRACK_CHANGED("audioTrackChanged", AttemptListener.class);

    private String eventName;
    /**
     * Typed as a Class bounded by Event, so each constant's class must extend Event.
     */
    private Class<? extends Event> eventClass;

    AudioTrackEvent(String eventName, Class<? extends Event> eventClass) {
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
