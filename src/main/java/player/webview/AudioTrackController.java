package player.webview;

import app.webplayer.ScriptChannel;
import app.webplayer.PlayerState;

/**
 * Selects the audio track played in the player page.
 */
public final class AudioTrackController {

  private final ScriptChannel webBridge;
  private final PlayerState trackInfo;

  public AudioTrackController(ScriptChannel webBridge, PlayerState trackInfo) {
    this.webBridge = webBridge;
    this.trackInfo = trackInfo;
  }

  public void setAudioTrack(int track) {
    // A negative index, an index past the end, or a null track list is ignored. With 3 tracks,
    // only 0, 1 and 2 reach the page.
    if (track >= 0 && trackInfo.audioTracks != null && track < trackInfo.audioTracks.size()) {
      String val = String.format("setCurrentAudioTrack(%s);", track);
      webBridge.evaluate(String.format("playerInstance.%s", val), true, true);
    }
  }
}
