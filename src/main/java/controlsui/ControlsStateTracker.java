/*
 * Takes a playback provider at construction but keeps no reference to it.
 */
package controlsui;

import provider.PlayerProvider;

/**
 * Tracks the controls' state against the current playback provider.
 */
public final class ControlsStateTracker {

    public ControlsStateTracker(PlayerProvider statusProvider) {
    }
}
