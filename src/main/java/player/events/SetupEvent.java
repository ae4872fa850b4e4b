/*
 * Enumerates player setup events (setup, ready and setupError), each bound to an Event subclass
 * through EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.NamedIndexListener;
import app.playback.listeners.ScaleListener;
import setup.SetupListener;


public enum SetupEvent implements EventType {

    /**
     * SETUP's class comes from the setup package, while the other two come from
     * app.playback.listeners.
     */
    SETUP("setup", SetupListener.class),
    READY("ready", ScaleListener.class),
    SETUP_ERROR("setupError", NamedIndexListener.class);


    private String eventName;
    private Class<? extends Event> eventClass;

    SetupEvent(String eventName, Class<? extends Event> eventClass) {
        this.eventName = eventName;
        this.eventClass = eventClass;
    }

    /**
     * Returns the name, e.g. setupError for SETUP_ERROR.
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
