/*
 * Lets a view report whether it is showing, and be shown with access to the registry, or be
 * hidden.
 */
package controls;

public interface ComponentVisibility {
  boolean isShowing();

  void show(ComponentRegistry registry);

  void hide();
}
