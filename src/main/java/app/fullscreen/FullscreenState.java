/*
 * Implementers get the wanted mode as one boolean and keep the state themselves.
 */
package app.fullscreen;

/**
 * Puts the player view into fullscreen and back.
 */
public interface FullscreenState {
    void setFullscreen(boolean fullscreen);
}
