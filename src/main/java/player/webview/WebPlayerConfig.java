/*
 * Pairs the script bridge with the player model; only the bridge is exposed, the model stays
 * private.
 */
package player.webview;

import app.webplayer.PlayerModel;
import app.webplayer.ScriptChannel;

public final class WebPlayerConfig {
  public final ScriptChannel bridge;
  private final PlayerModel playerState;

  public WebPlayerConfig(ScriptChannel bridge, PlayerModel playerState) {
    this.bridge = bridge;
    this.playerState = playerState;
  }
}
