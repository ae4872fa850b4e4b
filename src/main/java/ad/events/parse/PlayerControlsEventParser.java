/*
 * Maps control events to PlayerEvents: control bar visibility, a display click, and whether
 * controls are enabled. Other constants give null.
 */
package ad.events.parse;

import app.event.LoopEvent;
import app.event.MutedEvent;
import app.event.PlayerEvent;
import app.event.StartEvent;

import player.events.ControlsEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerControlsEventParser extends EventParser<ControlsEvent> {

    @Override
    public final PlayerEvent parse(ControlsEvent e, JSONObject json) throws JSONException {
        switch (e) {
            case CONTROLBAR_VISIBILITY:
                // visible is required and must be a boolean or the text "true" or "false", or
                // JSONException is thrown.
                final boolean isVisible = json.getBoolean("visible");
                return new MutedEvent(getSession(), isVisible);

            case DISPLAY_CLICK:
                return new StartEvent(getSession());

            case CONTROLS:
                // controls is optional and defaults to false.
                final boolean hasControls = json.optBoolean("controls", false);
                return new LoopEvent(getSession(), hasControls);

        }
        return null;
    }
}
