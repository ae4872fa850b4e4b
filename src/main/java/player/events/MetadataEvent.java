package player.events;

import app.event.Event;

import app.playback.listeners.MetaListener;
import app.playback.listeners.MetadataCueParsedListener;

/**
 * "meta" and "metadataCueParsed" are distinct names, each bound to its own listener type.
 */
public enum MetadataEvent implements EventType{

    META("meta", MetaListener.class),
    METADATA_CUE_PARSED("metadataCueParsed", MetadataCueParsedListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    MetadataEvent(String eventName, Class<? extends Event> eventClass) {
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
