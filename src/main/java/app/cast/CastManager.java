package app.cast;

/**
 * The cast session wrapper that the player hands out; its members come with casting.
 */
public final class CastManager {
}
