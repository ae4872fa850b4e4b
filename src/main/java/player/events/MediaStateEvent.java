package player.events;

import app.event.Event;

import app.playback.listeners.MediaStateOpenListener;
import app.playback.listeners.MediaStateCloseListener;
import app.playback.listeners.MediaStatePlayListener;

public enum MediaStateEvent implements EventType{

    /**
     * Names repeat those of OpenCloseEvent and PlaybackEvent.PLAY; only the listener classes
     * differ.
     */
    OPEN("open", MediaStateOpenListener.class),
    CLOSE("close", MediaStateCloseListener.class),
    PLAY("play",  MediaStatePlayListener.class);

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
