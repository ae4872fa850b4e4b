package app.event;

import player.Player;

public class ResolutionEvent extends PlayerEvent {
    private final String tag;
    private final int adErrorCode;
    private final int code;
    private final String message;

    /**
     * Takes tag and message before adErrorCode and code. Both leading Strings can be swapped
     * without a compile error.
     */
    public ResolutionEvent(Player session, String tag, String message, int adErrorCode, int code) {
        super(session);

        this.tag = tag;
        this.message = message;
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
