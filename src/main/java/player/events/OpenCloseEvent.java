/*
 * Enumerates open and close events, mapping each name to an Event subclass read through EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.BufferListener;
import app.playback.listeners.StopListener;

public enum OpenCloseEvent implements EventType {

    /**
     * OPEN and CLOSE share both their constant names and their strings with MediaStateEvent, so
     * the string alone is ambiguous across the two enums.
     */
    OPEN("open", StopListener.class),
    CLOSE("close", BufferListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    OpenCloseEvent(String eventName, Class<? extends Event> eventClass) {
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
