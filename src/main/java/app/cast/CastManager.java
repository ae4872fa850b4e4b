/*
 * The player queries this for cast state. It exposes the cast player directly and forwards
 * isActive to the plugin, reading it live on every call rather than caching it.
 */
package app.cast;

/**
 * The cast session as the player sees it: the cast player that drives the receiver, and whether a
 * session is live.
 */
public final class CastManager {
    public final CastPlayer castPlayer;
    private final CastPlugin castPlugin;

    public CastManager(CastPlayer castPlayer, CastPlugin castPlugin) {
        this.castPlayer = castPlayer;
        this.castPlugin = castPlugin;
    }

    /**
     * True while a cast session exists and has not ended.
     */
    public boolean isActive() {
        return castPlugin.isActive();
    }
}
