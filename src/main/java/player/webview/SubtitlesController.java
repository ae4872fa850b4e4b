package player.webview;

import app.cast.CastManager;
import app.nativeplayer.NativePlayerHolder;

public final class SubtitlesController {

  public final NativePlayerHolder player;
  public final CastManager castManager;

  public SubtitlesController(NativePlayerHolder player, CastManager castManager) {
    this.player = player;
    this.castManager = castManager;
  }

  /**
   * Adjusts the desired selected subtitles track in the player.
   */
  public void setSubtitleTrack(int track) {
    // The local player always gets the track. The cast player gets it only while a cast session is
    // active.
    player.getPlayer().setSubtitlesTrack(track);
    if (castManager != null && castManager.isActive()) {
      castManager.castPlayer.setSubtitlesTrack(track);
    }
  }
}
