/*
 * Converts a buffer change payload into a RangeEvent; other constants give null.
 */
package ad.events.parse;

import app.event.PlayerEvent;
import app.event.RangeEvent;

import player.events.BufferChangeEvent;

import org.json.JSONObject;

public final class BufferEventParser extends EventParser<BufferChangeEvent> {

    @Override
    public final PlayerEvent parse(BufferChangeEvent e, JSONObject json) {
        switch (e) {
            case BUFFER_CHANGE:
                // Every field is optional and defaults to 0, so this parse declares no
                // JSONException. A missing position or duration becomes 0.0, not NaN.
                final int bufferPercent = json.optInt("bufferPercent", 0);
                final double position = json.optDouble("position", 0);
                final double duration = json.optDouble("duration", 0);
                return new RangeEvent(getSession(), bufferPercent, position, duration);
        }
        return null;
    }
}
