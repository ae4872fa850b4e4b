/*
 * Enumerates quality-level events, three constants each pairing a camelCase name with an Event
 * subclass read through EventType.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.IndexListener;
import app.playback.listeners.SegmentListListener;
import app.playback.listeners.StateChangeListener;

public enum  LevelsEvent implements EventType {

    LEVELS("levels", SegmentListListener.class),
    LEVELS_CHANGED("levelsChanged", IndexListener.class),
    /**
     * Its name, visualQuality, does not begin with levels, unlike the other two.
     */
    VISUAL_QUALITY("visualQuality", StateChangeListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

    /**
     * Runs once per constant when the enum initializes.
     */
    LevelsEvent(String eventName, Class<? extends Event> eventClass) {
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
