package app.webplayer;

import app.analytics.Analytics;
import player.webview.PlayerController;
import player.webview.WebPlayerLoader;

public final class ServiceBundle {
    public final WebPlayer adsService;
    public final PlayerController mediaService;
    public final WebPlayerLoader playlistService;
    public final Analytics analyticsService;

    public ServiceBundle(WebPlayer adsService_, WebPlayerLoader playlistService_, Analytics analyticsService_, PlayerController mediaService_) {
        adsService = adsService_;
        playlistService = playlistService_;
        analyticsService = analyticsService_;
        mediaService = mediaService_;
    }
}
