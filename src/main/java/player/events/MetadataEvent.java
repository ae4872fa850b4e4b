/*
 * Enumerates metadata events (meta and metadataCueParsed), each bound to an Event subclass
 * returned through EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.ErrorDetailListener;
import app.playback.listeners.LoadListener;

public enum MetadataEvent implements EventType{

    META("meta", ErrorDetailListener.class),
    METADATA_CUE_PARSED("metadataCueParsed", LoadListener.class);

    private String eventName;
    /**
     * Class object handed back by getEventClass; it stays as set in the constructor.
     */
    private Class<? extends Event> eventClass;

    MetadataEvent(String eventName, Class<? extends Event> eventClass) {
        this.eventName = eventName;
        this.eventClass = eventClass;
    }

    /**
     * Returns the camelCase name, such as metadataCueParsed.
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
