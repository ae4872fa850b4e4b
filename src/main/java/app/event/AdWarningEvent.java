/*
 * Immutable ad warning that stores its five constructor arguments once, gives the player to
 * PlayerEvent, and returns message, adErrorCode and code unchanged through its getters.
 */
package app.event;

import player.Player;

/**
 * An ad warning: the vmap, the message and the two error codes, which are not checked for zero or
 * negative values.
 */
public class AdWarningEvent extends PlayerEvent {
    private final String vmap;
    private final int adErrorCode;
    private final int code;
    private final String message;

    /**
     * Arguments come in the order vmap, message, then adErrorCode and code.
     */
    public AdWarningEvent(Player player, String vmap, String message, int adErrorCode, int code) {
        super(player);
        this.vmap = vmap;
        this.message = message;
        // Both codes are plain ints in adjacent parameters, so a call passing 402 then 100 gives
        // getAdErrorCode 402 and getCode 100.
        this.adErrorCode = adErrorCode;
        this.code = code;
    }

    public int getAdErrorCode() {
        return adErrorCode;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
