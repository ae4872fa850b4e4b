package player.events;

import app.event.Event;

import app.playback.listeners.LevelsListener;
import app.playback.listeners.LevelsChangedListener;
import app.playback.listeners.VisualQualityListener;

public enum  LevelsEvent implements EventType {

    LEVELS("levels", LevelsListener.class),
    LEVELS_CHANGED("levelsChanged", LevelsChangedListener.class),
    /**
     * VISUAL_QUALITY sits with the levels events but has its own name, "visualQuality", and its
     * own listener type.
     */
    VISUAL_QUALITY("visualQuality", VisualQualityListener.class);

    private String eventName;
    private Class<? extends Event> eventClass;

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
