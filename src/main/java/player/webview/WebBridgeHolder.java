package player.webview;

import app.webplayer.ScriptChannel;

/**
 * Holds the ScriptChannel used to run script in the player page.
 */
public final class WebBridgeHolder {

  /**
   * Exposed as a public final field; callers use the channel directly.
   */
  public final ScriptChannel bridge;

  public WebBridgeHolder(ScriptChannel bridge) {
    this.bridge = bridge;
  }
}
