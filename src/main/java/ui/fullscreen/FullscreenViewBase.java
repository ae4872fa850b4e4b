package ui.fullscreen;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * FullscreenViewBase has common  methods and properties for implementing a FullscreenToggle
 */
public class FullscreenViewBase {
  protected View view;
  private ViewGroup rootGroup;

  FullscreenViewBase(View view) {
    this.view = view;
  }

  /**
   * Locate the group directly below the outermost parent group, hidden during fullscreen display
   */
  final void findRootGroup() {
    // Keep the second outermost view group among the view's parents
    ViewGroup root = null, vg = null;
    for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
      if (p instanceof ViewGroup) {
        // Example: parents A (inner), B, C (outer) leave vg = C and root = B.
        root = vg;
        vg = (ViewGroup) p;
      }
    }
    // Stays null with fewer than two ViewGroup ancestors. hideRootGroup and showRootGroup depend
    // on a group having been found here.
    this.rootGroup = root;
  }

  /**
   * Hide root group for fullscreen display
   */
  final void hideRootGroup() {
    rootGroup.setVisibility(View.INVISIBLE);
  }

  /**
   * Show root group again when leaving fullscreen display
   */
  final void showRootGroup() {
    rootGroup.setVisibility(View.VISIBLE);
  }

}
