/*
 * Single event type mapping the name viewable to its Event subclass.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.ToggleListener;

public enum ViewableEvent implements EventType {

    /**
     * Only constant; valueOf accepts just VIEWABLE, and values() has length one.
     */
    VIEWABLE("viewable", ToggleListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    ViewableEvent(String eventName, Class<? extends Event> eventClass) {
        this.eventName = eventName;
        this.eventClass = eventClass;
    }

    /**
     * Returns viewable for the only constant.
     */
    @Override
    public final String getEventName() {
        return this.eventName;
    }

    @Override
    public final Class<? extends Event> getEventClass() {
        return this.eventClass;
    }
}
