/*
 * Supplies the current playback provider to callers as an untyped Object.
 */
package provider;

/**
 * Gives the current playback provider, a core.PlayerHolder.
 */
public interface PlayerProvider {
    Object get();
}
