/*
 * Enumerates audio volume events, mute and volume, each paired with an Event subclass returned via
 * EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.CountListener;
import app.playback.listeners.FlagListener;

public enum VolumeEvent implements EventType {

    MUTE("mute", FlagListener.class),
    /**
     * VOLUME's name is its constant name in lowercase, volume; MUTE follows the same pattern with
     * mute.
     */
    VOLUME("volume",  CountListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    VolumeEvent(String eventName, Class<? extends Event> eventClass) {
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
