package player.webview;

import app.cast.CastManager;

import core.PlayerHolder;

import pluginhost.PluginHost;

public final class SubtitlesController {

  public final PluginHost player;
  public final CastManager castManager;

  public SubtitlesController(PluginHost player, CastManager castManager) {
    this.player = player;
    this.castManager = castManager;
  }

  /**
   * Adjusts the desired selected subtitles track in the player.
   */
  public void setSubtitleTrack(int track) {
    // The local player always gets the track. The cast player gets it only while a cast session is
    // active.
    ((PlayerHolder) player.get()).setSubtitlesTrack(track);
    if (castManager != null && castManager.isActive()) {
      castManager.castPlayer.setCurrentCaptions(track);
    }
  }
}
