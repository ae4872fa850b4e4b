package player.webview;

import app.cast.CastManager;
import app.webplayer.ScriptChannel;

public final class SubtitlesController {

  public final ScriptChannel scriptChannel;
  public final CastManager castManager;

  public SubtitlesController(ScriptChannel scriptChannel, CastManager castManager) {
    this.scriptChannel = scriptChannel;
    this.castManager = castManager;
  }

  /**
   * Adjusts the desired selected subtitles track in the player.
   */
  public void setSubtitleTrack(int track) {
    // The local player (the page) always gets the track. The cast player gets it only while a cast
    // session is active.
    scriptChannel.evaluate(String.format("playerInstance.setCurrentCaptions(%s);", track), true, true);
    if (castManager != null && castManager.isActive()) {
      castManager.castPlayer.setCurrentCaptions(track);
    }
  }
}
