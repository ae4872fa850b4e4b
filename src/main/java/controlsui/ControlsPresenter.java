/*
 * Player callback that keeps whichever player the latest onReady call handed over.
 */
package controlsui;

import player.Player;

/**
 * Presents the player to the controls; it learns the player when the player is ready.
 */
public final class ControlsPresenter implements Player.PlayerCallback {

    /**
     * Null until onReady.
     */
    public Player player;

    @Override
    public final void onReady(Player player) {
        this.player = player;
    }
}
