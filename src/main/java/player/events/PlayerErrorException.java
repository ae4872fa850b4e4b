package player.events;

import app.event.ErrorEvent;

import player.Player;

public final class PlayerErrorException extends ErrorEvent {

    /**
     * the error code
     */
    public final int errorCode;

    /**
     * Constructor for {@link PlayerErrorException}.
     *
     * @param player    a reference to the {@link Player}
     * @param message   the error message
     * @param throwable the error
     * @param errorCode the error code
     */
    public PlayerErrorException(Player player, String message, Exception throwable, int errorCode, int version) {
        // Message, cause and version go to ErrorEvent; only the numeric code is kept here.
        super(player, message, throwable, version);
        this.errorCode = errorCode;
    }
}
