/*
 * Enumerates seek and time events, three constants each pairing a name with an Event subclass read
 * via EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.BufferRangeListener;
import app.playback.listeners.PositionListener;
import app.playback.listeners.SeekedListener;

public enum SeekEvent implements EventType {

    /**
     * seek and seeked differ only by suffix, so an exact string comparison is needed to tell them
     * apart.
     */
    SEEK("seek", PositionListener.class),
    SEEKED("seeked", SeekedListener.class),
    TIME("time", BufferRangeListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    SeekEvent(String eventName, Class<? extends Event> eventClass) {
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
