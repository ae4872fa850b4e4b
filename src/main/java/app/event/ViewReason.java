/*
 * Names the reasons a view change can have and turns free text into one of them, with UNKNOWN as
 * the catch-all.
 */
package app.event;

import java.util.Locale;

public enum ViewReason {
    INTERACTION,
    EXTERNAL,
    VIEWABLE,
    UNKNOWN;

    /**
     * The input is uppercased with Locale.US, so "viewable" gives VIEWABLE. Null, empty or
     * unmatched text such as "foo" gives UNKNOWN; unmatched text first prints a stack trace.
     */
    public static ViewReason parse(String val) {

        if (val == null || val.isEmpty()) {
            return UNKNOWN;
        }

        try {
            return ViewReason.valueOf(val.toUpperCase(Locale.US));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        return UNKNOWN;
    }
}
