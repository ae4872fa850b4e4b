package app.webplayer;

import provider.PlayerProvider;
import player.webview.PlayerController;
import player.webview.WebPlayerLoader;

public final class ServiceBundle {
    public final WebPlayer webPlayer;
    public final PlayerController playerController;
    public final WebPlayerLoader playerConfig;
    public final PlayerProvider statusProvider;

    public ServiceBundle(WebPlayer adsService_, WebPlayerLoader playlistService_, PlayerProvider analyticsService_, PlayerController mediaService_) {
        webPlayer = adsService_;
        playerConfig = playlistService_;
        statusProvider = analyticsService_;
        playerController = mediaService_;
    }
}
