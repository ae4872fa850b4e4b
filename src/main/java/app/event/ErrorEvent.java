/*
 * Reports a playback error with a message, the causing exception and an integer code. The
 * constructor's identifier argument is stored as the message, so that string is what getMessage
 * returns.
 */
package app.event;

import player.Player;

public class ErrorEvent extends PlayerEvent {
    private final Exception cause;
    private final String message;
    private final int code;

    public ErrorEvent(Player session, String identifier, Exception cause, int code) {
        super(session);

        this.message = identifier;
        this.cause = cause;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Exception getCause() {
        return cause;
    }

    public String getMessage() {
        return message;
    }
}
