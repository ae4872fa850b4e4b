/*
 * Both fields are final, so a PlayerSettings and its Preferences never change after construction.
 */
package app.prefs;

/**
 * A stored playback preference that each setup takes over while the settings are enabled.
 */
public final class PlayerSettings {
    /**
     * The stored preference.
     */
    public final Preferences preferences;

    private final boolean enabled;

    public PlayerSettings(boolean enabled, Preferences preferences)
    {
        this.enabled = enabled;
        this.preferences = preferences;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Holds the current value of the preference.
     */
    public static final class Preferences {
        /**
         * The value is returned exactly as given, with no default applied for null or empty.
         */
        private final String current;

        public Preferences(String current)
        {
            this.current = current;
        }

        public String getCurrent()
        {
            return current;
        }
    }
}
