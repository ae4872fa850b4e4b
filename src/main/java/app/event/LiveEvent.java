/*
 * Reports whether a Player's stream is live and whether it is seekable, plus a message. The
 * constructor takes live before seekable, and both are booleans, so callers must keep that order.
 */
package app.event;

import player.Player;

public class LiveEvent extends PlayerEvent {
    private final boolean seekable;
    private final String message;
    private final boolean live;

    public LiveEvent(Player session, boolean live, boolean seekable, String message) {
        super(session);

        this.seekable = seekable;
        this.live = live;
        this.message = message;

    }

    public String getMessage() {
        return message;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public boolean isLive() {
        return live;
    }
}
