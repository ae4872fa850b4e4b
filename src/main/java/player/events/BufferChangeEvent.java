/*
 * Single-constant event type mapping the name bufferChange to its Event subclass for lookups
 * through EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.RangeListener;

public enum BufferChangeEvent implements EventType {

    /**
     * As the only constant, BUFFER_CHANGE is what values() returns, in an array of length one.
     */
    BUFFER_CHANGE("bufferChange", RangeListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    BufferChangeEvent(String eventName, Class<? extends Event> eventClass) {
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
