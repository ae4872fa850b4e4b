/*
 * Enumerates open, close and play media events, each paired with an Event subclass.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.ContextListener;
import app.playback.listeners.GroupListener;
import app.playback.listeners.TrackListener;

public enum MediaStateEvent implements EventType{

    /**
     * The names open, close and play recur in OpenCloseEvent and PlaybackEvent, so a name alone
     * does not identify one constant across these enums.
     */
    OPEN("open", GroupListener.class),
    CLOSE("close", ContextListener.class),
    PLAY("play",  TrackListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    MediaStateEvent(String eventName, Class<? extends Event> eventClass) {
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
