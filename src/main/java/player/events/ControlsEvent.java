/*
 * Enumerates control-surface events (controls, displayClick and controlbarVisibility), each bound
 * to an Event subclass returned through EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.LoopListener;
import app.playback.listeners.MutedListener;
import app.playback.listeners.StartListener;

public enum  ControlsEvent implements EventType {

    CONTROLS("controls", LoopListener.class),
    DISPLAY_CLICK("displayClick", StartListener.class),
    CONTROLBAR_VISIBILITY("controlbarVisibility", MutedListener.class);

    private String eventName;
    /**
     * The bounded wildcard restricts the stored class to Event or its subclasses.
     */
    private Class<? extends Event> eventClass;

    ControlsEvent(String eventName, Class<? extends Event> eventClass) {
        this.eventName = eventName;
        this.eventClass = eventClass;
    }

    /**
     * Returns the string given at construction, e.g. CONTROLBAR_VISIBILITY yields
     * controlbarVisibility.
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
