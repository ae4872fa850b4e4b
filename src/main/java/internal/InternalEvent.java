/*
 * Pairs each internal event name with the listener class its dispatcher uses. It implements
 * EventType the same way the web player's event families do.
 */
package internal;

import app.event.Event;

import player.events.EventType;

/**
 * Events the SDK posts to itself; the web player sends none of them.
 */
public enum InternalEvent implements EventType {

    /**
     * Listeners for this event implement SeekRangeListener and receive a SeekRangeEvent.
     */
    SEEK_RANGE("seekRange", SeekRangeListener.class),
    /**
     * Posted before the web player is asked to change items; its listeners are not called.
     */
    PLAYLIST_ITEM_TRANSITION("playlistItemTransition", Event.class);

    /**
     * Set once in the constructor and never reassigned.
     */
    private String eventName;
    private Class<? extends Event> eventClass;

    InternalEvent(String eventName, Class<? extends Event> eventClass) {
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
