/*
 * Reports cast availability, whether casting is active and the device name as a LiveEvent.
 */
package ad.events.parse;

import app.event.LiveEvent;
import app.event.PlayerEvent;

import player.events.CastEvent;

import org.json.JSONObject;

public final class CastEventParser extends EventParser<CastEvent> {
    @Override
    public final PlayerEvent parse(CastEvent e, JSONObject json) {
        switch (e) {
            case CAST:
                // All keys are optional: missing flags become false, and a missing device name
                // becomes "" rather than null.
                final boolean isAvailable = json.optBoolean("available", false);
                final boolean isActive = json.optBoolean("active", false);
                final String deviceName = json.optString("deviceName", "");
                return new LiveEvent(getSession(), isAvailable, isActive, deviceName);
        }
        return null;
    }
}
