/*
 * Enumerates caption events, three constants each tying a camelCase name to an Event subclass
 * exposed via EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.QueueListener;
import app.playback.listeners.SeekListener;
import app.playback.listeners.SegmentsListener;

public enum CaptionEvent implements EventType {

    /**
     * Declaration order sets ordinals 0 to 2: captionsList, captionsChanged, captionText.
     */
    CAPTIONS_LIST("captionsList", SegmentsListener.class),
    CAPTIONS_CHANGED("captionsChanged", SeekListener.class),
    CAPTION_TEXT("captionText", QueueListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    /**
     * Stores both arguments unchanged; the fields are never written elsewhere.
     */
    CaptionEvent(String eventName, Class<? extends Event> eventClass) {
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
