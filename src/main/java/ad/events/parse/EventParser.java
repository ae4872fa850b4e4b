/*
 * Base for per-area parsers that turn an event constant and its JSON into a PlayerEvent carrying
 * the Player given to setSession.
 */
package ad.events.parse;

import app.event.PlayerEvent;

import player.Player;
import player.events.EventType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventParser<T extends Enum<T> & EventType> {

    protected Player session;

    public final Player getSession() {
        return session;
    }

    public final void setSession(Player session) {
        this.session = session;
    }

    public abstract PlayerEvent parse(T e, JSONObject json) throws JSONException;
}
