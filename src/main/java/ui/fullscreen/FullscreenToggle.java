package ui.fullscreen;

/**
 * FullscreenToggle switches a view between full screen and normal state and back
 */
public interface FullscreenToggle {
  /**
   * true moves the view into fullscreen; false puts it back where it was.
   */
  void setFullscreen(boolean fullscreen);
}
