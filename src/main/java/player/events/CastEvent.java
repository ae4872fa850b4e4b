/*
 * Single event type for casting, mapping the name cast to its Event subclass.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.LiveListener;

public enum CastEvent implements EventType {

    CAST("cast",   LiveListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    /**
     * Enum constructors are implicitly private, so no code outside this enum can create another
     * pairing.
     */
    CastEvent(String eventName, Class<? extends Event> eventClass) {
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
