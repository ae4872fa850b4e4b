package player.events;

import app.event.Event;

import app.playback.listeners.ReadyListener;
import app.playback.listeners.SetupErrorListener;

import setup.SetupListener;

public enum SetupEvent implements EventType {

    /**
     * SetupListener comes from the setup package, unlike the other listener types here, and must
     * still extend Event.
     */
    SETUP("setup", SetupListener.class),
    READY("ready", ReadyListener.class),
    SETUP_ERROR("setupError", SetupErrorListener.class);


    private String eventName;
    private Class<? extends Event> eventClass;

    SetupEvent(String eventName, Class<? extends Event> eventClass) {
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
