/*
 * Enumerates playlist events (the playlist itself, a playlist item and playlist completion), each
 * bound to an Event subclass through EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.CaptionsListener;
import app.playback.listeners.ResumeListener;
import app.playback.listeners.TimelineChangeListener;

public enum PlaylistEvent implements EventType{

    /**
     * Ordinals follow declaration order: PLAYLIST 0, PLAYLIST_ITEM 1, PLAYLIST_COMPLETE 2.
     */
    PLAYLIST("playlist", CaptionsListener.class),
    PLAYLIST_ITEM("playlistItem", TimelineChangeListener.class),
    PLAYLIST_COMPLETE("playlistComplete", ResumeListener.class);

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

    /**
     * Returns the class given at construction for this constant.
     */
    @Override
    public final Class<? extends Event> getEventClass() {
        return this.eventClass;
    }
}
