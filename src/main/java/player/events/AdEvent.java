package player.events;

import app.event.Event;

import app.playback.listeners.AdBreakEndListener;
import app.playback.listeners.AdBreakStartListener;
import app.playback.listeners.AdBreakIgnoredListener;
import app.playback.listeners.AdClickListener;
import app.playback.listeners.AdCompanionsListener;
import app.playback.listeners.AdCompleteListener;
import app.playback.listeners.AdErrorListener;
import app.playback.listeners.AdWarningListener;
import app.playback.listeners.AdImpressionListener;
import app.playback.listeners.AdLoadedListener;
import app.playback.listeners.AdLoadedXmlListener;
import app.playback.listeners.AdMetaListener;
import app.playback.listeners.AdPauseListener;
import app.playback.listeners.AdPlayListener;
import app.playback.listeners.AdRequestListener;
import app.playback.listeners.AdScheduleListener;
import app.playback.listeners.AdSkippedListener;
import app.playback.listeners.AdStartedListener;
import app.playback.listeners.AdTimeListener;
import app.playback.listeners.BeforePlayListener;
import app.playback.listeners.BeforeCompleteListener;
import app.playback.listeners.AdViewableImpressionListener;

/**
 * Each constant pairs an event name string with its listener type. Names are camel-case and differ
 * from the constant names; for example, AD_LOADED_XML is "adLoadedXML".
 */
public enum AdEvent implements EventType {
    AD_BREAK_START("adBreakStart", AdBreakStartListener.class),
    AD_BREAK_END("adBreakEnd", AdBreakEndListener.class),
    AD_BREAK_IGNORED("adBreakIgnored", AdBreakIgnoredListener.class),
    AD_CLICK("adClick", AdClickListener.class),
    AD_COMPANIONS("adCompanions", AdCompanionsListener.class),
    AD_COMPLETE("adComplete", AdCompleteListener.class),
    AD_ERROR("adError", AdErrorListener.class),
    AD_WARNING("adWarning", AdWarningListener.class),
    AD_IMPRESSION("adImpression", AdImpressionListener.class),
    AD_LOADED("adLoaded", AdLoadedListener.class),
    AD_LOADED_XML("adLoadedXML", AdLoadedXmlListener.class),
    AD_META("adMeta", AdMetaListener.class),
    AD_PAUSE("adPause", AdPauseListener.class),
    AD_PLAY("adPlay", AdPlayListener.class),
    AD_REQUEST("adRequest", AdRequestListener.class),
    AD_SCHEDULE("adSchedule", AdScheduleListener.class),
    AD_SKIPPED("adSkipped", AdSkippedListener.class),
    AD_STARTED("adStarted", AdStartedListener.class),
    AD_TIME("adTime", AdTimeListener.class),
    BEFORE_PLAY("beforePlay", BeforePlayListener.class),
    BEFORE_COMPLETE("beforeComplete", BeforeCompleteListener.class),
    /**
     * Constants are declared in this order, so ordinal() and values() follow it.
     */
    AD_VIEWABLE_IMPRESSION("adViewableImpression", AdViewableImpressionListener.class);

    /**
     * Not final, but assigned only in the constructor and never changed afterwards.
     */
    private String eventName;
    private Class<? extends Event> eventClass;

    /**
     * This compiles only because every listed listener type extends Event, as Class<? extends
     * Event> requires.
     */
    AdEvent(String eventName, Class<? extends Event> eventClass) {
        this.eventName = eventName;
        this.eventClass = eventClass;
    }

    /**
     * Returns the string from the constant's declaration, not name().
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
