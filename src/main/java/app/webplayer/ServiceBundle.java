/*
 * Groups the web player, its loader, its provider and its controller in one object whose final
 * fields are set once.
 */
package app.webplayer;

import provider.PlayerProvider;
import player.webview.PlayerController;
import player.webview.WebPlayerLoader;

public final class ServiceBundle {
    public final WebPlayer webPlayer;
    public final PlayerController playerController;
    public final WebPlayerLoader playerLoader;
    public final PlayerProvider playerProvider;

    /**
     * The parameters are not in field order: the loader and provider come before the controller.
     */
    public ServiceBundle(WebPlayer webPlayer, WebPlayerLoader playerLoader, PlayerProvider playerProvider, PlayerController playerController) {
        this.webPlayer = webPlayer;
        this.playerLoader = playerLoader;
        this.playerProvider = playerProvider;
        this.playerController = playerController;
    }
}
