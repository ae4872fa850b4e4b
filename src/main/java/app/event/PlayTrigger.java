package app.event;

import java.util.Locale;

/**
 * The type of event that triggered playback.
 */
public enum PlayTrigger {
    AUTOSTART,

    INTERACTION,

    VIEWABLE,

    EXTERNAL,

    /**
     * Indicates no specific trigger was found.
     */
    UNKNOWN;

    /**
     * Parses a trigger name case-insensitively.
     *
     * @param trigger String
     * @return the matching PlayTrigger, or UNKNOWN for null, empty or unrecognised input
     */
    public static PlayTrigger parse(String trigger) {
        if (trigger == null || trigger.isEmpty()) {
            return UNKNOWN;
        } else {
            try {
                // Upper-cases with Locale.US so the match does not depend on the device locale,
                // e.g. a Turkish locale turning "i" into a dotted capital.
                return valueOf(trigger.toUpperCase(Locale.US));
            } catch (IllegalArgumentException caught) {
                caught.printStackTrace();
                return UNKNOWN;
            }
        }
    }
}
