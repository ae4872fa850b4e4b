/*
 * Single event type mapping the name fullscreen to its Event subclass.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.AutoPlayListener;

public enum FullscreenEvent implements EventType {

    /**
     * FULLSCREEN is the only constant, so values() yields one element and valueOf accepts only
     * FULLSCREEN.
     */
    FULLSCREEN("fullscreen", AutoPlayListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    FullscreenEvent(String eventName, Class<? extends Event> eventClass) {
        this.eventName = eventName;
        this.eventClass = eventClass;
    }

    @Override
    public final String getEventName() {
        return this.eventName;
    }

    /**
     * Returns the stored class, not an instance.
     */
    @Override
    public final Class<? extends Event> getEventClass() {
        return this.eventClass;
    }
}
