/*
 * Names each UI component of the player. ComponentRegistry maps every constant to a view, so a new
 * constant needs a matching case there.
 */
package player;

public enum PlayerComponent {
    OVERLAY,
    CONTROLBAR,
    CENTER_CONTROLS,
    NEXT_UP,
    ERROR,
    PLAYLIST,
    SETTINGS_MENU,
    SETTINGS_QUALITY_SUBMENU,
    SETTINGS_CAPTIONS_SUBMENU,
    SETTINGS_PLAYBACK_SUBMENU,
    SETTINGS_AUDIOTRACKS_SUBMENU,
    PLAYER_CONTROLS_CONTAINER,
    CASTING_MENU,
    SIDE_SEEK,
    CHAPTERS,
    ADS_CONTROL,
    LOGO_VIEW
}
