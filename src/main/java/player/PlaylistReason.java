/*
 * Enumerates the reasons for playlist changes, each with a string form. toString returns that
 * string, and matches compares a given string to it exactly, so null never matches.
 */
package player;

public enum PlaylistReason {
    EXTERNAL("external"),
    INTERACTION("interaction"),
    PLAY_LIST("playlist"),
    VIEWABLE("viewable"),
    SETTINGS_INTERACTION("settingsInteraction"),
    RELATED_INTERACTION("related-interaction"),
    AUTO_START("autostart"),
    REPEAT_CONTENT("repeat"),
    RELATED_AUTO("related-auto"),
    UNKNOWN("unknown");

    private final String value;

    PlaylistReason(String value) {
        this.value = value;
    }

    public final boolean matches(String reason) {
        return this.value.equals(reason);
    }

    public final String toString() {
        return this.value;
    }
}
