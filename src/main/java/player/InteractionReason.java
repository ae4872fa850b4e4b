/*
 * Enumerates interaction reasons, each tied to a string value that toString returns and that
 * matches compares against.
 */
package player;

public enum InteractionReason {
        EXTERNAL("external"),
        INTERACTION("interaction"),
        CLICK_THROUGH("clickthrough"),
        VIEWABLE("viewable"),
        SETTINGS_INTERACTION("settingsInteraction"),
        RELATED_INTERACTION("related-interaction"),
        AUTO_START("autostart"),
        UNKNOWN("unknown");

    private final String value;

    InteractionReason(String value) {
        this.value = value;
    }

    /**
     * The comparison is exact and case-sensitive, and a null reason returns false.
     */
    public final boolean matches(String reason) {
        return this.value.equals(reason);
    }

    public final String toString() {
        return this.value;
    }
}
