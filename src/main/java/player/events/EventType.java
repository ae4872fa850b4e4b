/*
 * Contract pairing an event's string name with its Event subclass.
 */
package player.events;

import app.event.Event;

public interface EventType {
    String getEventName();
    Class<? extends Event> getEventClass();
}
