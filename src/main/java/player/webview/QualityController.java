/*
 * Formats the quality index into a setCurrentQuality call on the page's player instance and runs
 * it through the bridge.
 */
package player.webview;

import app.webplayer.ScriptChannel;

/**
 * Selects the quality played in the player page.
 */
public final class QualityController {

  public final ScriptChannel bridge;

  public QualityController(ScriptChannel bridge) {
    this.bridge = bridge;
  }

  public void setQuality(int quality) {
    String val = String.format("setCurrentQuality(%s);", quality);
    bridge.evaluate(String.format("playerInstance.%s", val), true, true);
  }
}
