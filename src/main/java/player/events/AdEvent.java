/*
 * Enumerates ad-related player events, each constant binding a camelCase event name to an Event
 * subclass exposed through the EventType getters. The pairs are set when the enum is initialized
 * and nothing reassigns them afterwards, so both getters return the same values on every call.
 * Each name is distinct within this enum.
 */
package player.events;

import app.event.Event;

import app.playback.listeners.AdBreakListener;
import app.playback.listeners.AdListener;
import app.playback.listeners.ContentListener;
import app.playback.listeners.CueListener;
import app.playback.listeners.ItemListener;
import app.playback.listeners.ItemNameListener;
import app.playback.listeners.LabelPairListener;
import app.playback.listeners.ManifestListener;
import app.playback.listeners.MetadataListener;
import app.playback.listeners.NowPlayingListener;
import app.playback.listeners.PlaylistListener;
import app.playback.listeners.PrepareListener;
import app.playback.listeners.ProgressListener;
import app.playback.listeners.ReasonListener;
import app.playback.listeners.ResetListener;
import app.playback.listeners.ResolutionListener;
import app.playback.listeners.AdWarningListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.TrackChangeListener;
import app.playback.listeners.TracksListener;
import app.playback.listeners.AdScheduleListener;
import app.playback.listeners.TransitionListener;

public enum AdEvent implements EventType {
    /**
     * Constants pass their name and class to the constructor in declaration order; ordinal()
     * follows that order, starting at 0 with AD_BREAK_START.
     */
    AD_BREAK_START("adBreakStart", CueListener.class),
    AD_BREAK_END("adBreakEnd", SourceListener.class),
    AD_BREAK_IGNORED("adBreakIgnored", MetadataListener.class),
    AD_CLICK("adClick", ContentListener.class),
    AD_COMPANIONS("adCompanions", TracksListener.class),
    AD_COMPLETE("adComplete", AdListener.class),
    AD_ERROR("adError", ResolutionListener.class),
    AD_WARNING("adWarning", AdWarningListener.class),
    AD_IMPRESSION("adImpression", ManifestListener.class),
    AD_LOADED("adLoaded", TrackChangeListener.class),
    /**
     * The name keeps the uppercase XML suffix, so a case-sensitive match must use adLoadedXML
     * exactly.
     */
    AD_LOADED_XML("adLoadedXML", NowPlayingListener.class),
    AD_META("adMeta", PlaylistListener.class),
    AD_PAUSE("adPause", ReasonListener.class),
    AD_PLAY("adPlay", TransitionListener.class),
    AD_REQUEST("adRequest", ItemListener.class),
    AD_SCHEDULE("adSchedule", AdScheduleListener.class),
    AD_SKIPPED("adSkipped", ItemNameListener.class),
    AD_STARTED("adStarted", LabelPairListener.class),
    AD_TIME("adTime", ProgressListener.class),
    BEFORE_PLAY("beforePlay", PrepareListener.class),
    BEFORE_COMPLETE("beforeComplete", ResetListener.class),
    AD_VIEWABLE_IMPRESSION("adViewableImpression", AdBreakListener.class);

    /**
     * Name returned by getEventName; written only in the constructor.
     */
    private String eventName;
    /**
     * Bounded to Event subclasses, so every class passed must extend Event.
     */
    private Class<? extends Event> eventClass;

    AdEvent(String eventName, Class<? extends Event> eventClass) {
        this.eventName = eventName;
        this.eventClass = eventClass;
    }

    @Override
    public final String getEventName() {
        return this.eventName;
    }

    /**
     * Returns the class object itself, not an instance of it.
     */
    @Override
    public final Class<? extends Event> getEventClass() {
        return this.eventClass;
    }
}
