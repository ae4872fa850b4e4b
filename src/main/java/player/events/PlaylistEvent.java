package player.events;

import app.event.Event;

import app.playback.listeners.PlaylistListener;
import app.playback.listeners.PlaylistItemListener;
import app.playback.listeners.PlaylistCompleteListener;

/**
 * Names are "playlist", "playlistItem" and "playlistComplete", each with its own listener type
 * extending Event.
 */
public enum PlaylistEvent implements EventType{

    PLAYLIST("playlist", PlaylistListener.class),
    PLAYLIST_ITEM("playlistItem", PlaylistItemListener.class),
    PLAYLIST_COMPLETE("playlistComplete", PlaylistCompleteListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    PlaylistEvent(String eventName, Class<? extends Event> eventClass) {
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
