/*
 * Enumerates the kinds of events the player can raise. Comments group them into captions, player
 * state, related media, ads, initialization, playlist, casting, and quality, audio and metadata
 * events.
 */
package app.event;

/**
 * These constants carry no fields, so ordinal() follows declaration order. Inserting or reordering
 * entries shifts the ordinals of every later constant. Renaming one changes what name() returns
 * and what valueOf accepts for it.
 */
public enum EventType {
    CAPTION_TEXT,
    CAPTIONS_LIST,
    CAPTIONS_CHANGED,
    META,
    BUFFER_CHANGE,

    CONTROLS,
    CONTROLBAR_VISIBILITY,

    // Player State Events
    PLAYLIST_COMPLETE,
    COMPLETE,
    DISPLAY_CLICK,
    FIRST_FRAME,
    SEEKED,
    PLAYBACK_RATE_CHANGED,
    VIEWABLE,

    IN_PLAYLIST_TIMED_METADATA,
    EVENT_MESSAGE_METADATA,
    EXTERNAL_METADATA,
    PIP_OPEN, PIP_CLOSE,

    // Related media Events
    RELATED_PLAY, RELATED_OPEN, RELATED_CLOSE,

    BEFORE_COMPLETE,
    BEFORE_PLAY,

    // Ad Events
    AD_BREAK_START,
    AD_BREAK_END,
    AD_BREAK_IGNORED,
    AD_CLICK,
    AD_COMPANIONS,
    AD_COMPLETE,
    AD_ERROR,
    AD_IMPRESSION,
    AD_WARNING,
    AD_LOADED,
    AD_LOADED_XML,
    AD_META,
    AD_PAUSE,
    AD_PLAY,
    AD_REQUEST,
    AD_SCHEDULE,
    AD_SKIPPED,
    AD_STARTED,
    AD_TIME,
    AD_VIEWABLE_IMPRESSION,

    // Player Initialization Events
    SETUP,
    READY,
    SETUP_ERROR,

    // Playlist Events
    PLAYLIST,
    PLAYLIST_ITEM,

    // Player State
    PLAY,
    PAUSE,
    BUFFER,
    IDLE,
    WARNING,
    ERROR,
    SEEK,
    TIME,

    FULLSCREEN,

    // Casting Events
    CAST,
    
    LEVELS,
    LEVELS_CHANGED,
    VISUAL_QUALITY,
    AUDIO_TRACKS,
    MUTE,
    VOLUME, AUDIO_TRACK_CHANGED, METADATA_CUE_PARSED
    ;
}
