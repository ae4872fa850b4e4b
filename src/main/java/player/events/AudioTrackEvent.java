package player.events;

import app.event.Event;

import app.playback.listeners.AudioTracksListener;
import app.playback.listeners.AudioTrackChangedListener;

/**
 * Pairs "audioTracks" and "audioTrackChanged" with their listener types; every type must extend
 * Event to compile.
 */
public enum AudioTrackEvent implements EventType {

    AUDIO_TRACKS("audioTracks", AudioTracksListener.class),
    AUDIO_TRACK_CHANGED("audioTrackChanged", AudioTrackChangedListener.class);

    private String eventName;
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
