/*
 * Moves a view into a dialog for full screen, puts a placeholder at its old index and hides the
 * second outermost ancestor group; leaving reverses each of these steps. savedLayoutParams doubles
 * as the entered flag: it is set on entering and cleared after leaving.
 */
package ui.fullscreen;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.player.PlaceholderFactory;

/**
 * Switch view to fullscreen and back, placing the view in a Dialog.
 */
public class PlainDialogFullscreen extends FullscreenViewBase implements FullscreenToggle {
  private final Dialog dialog;
  private final PlaceholderFactory placeholderFactory;
  private ViewGroup parentGroup;
  private ViewGroup.LayoutParams savedLayoutParams;
  private int childIndex;
  private View placeholderView;

  public PlainDialogFullscreen(View view, Dialog dialog, PlaceholderFactory placeholderFactory) {
    super(view);
    this.dialog = dialog;
    this.placeholderFactory = placeholderFactory;
  }

  @Override
  public void setFullscreen(boolean fullscreen) {
    if (fullscreen) {
      parentGroup = (ViewGroup) view.getParent();
      savedLayoutParams = view.getLayoutParams();
      childIndex = parentGroup.indexOfChild(view);

      // Add a placeholder to fill the holes
      placeholderView = PlaceholderFactory.create(view.getContext());
      placeholderView.setLayoutParams(savedLayoutParams);

      // The ancestor walk must run before removeView, while the view still sits in its original
      // tree.
      findRootGroup();

      parentGroup.removeView(view);
      parentGroup.addView(placeholderView, childIndex);

      dialog.setContentView(view, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
      dialog.show();

      hideRootGroup();
    } else {
      // Without saved params there was no matching enter, so leaving is a no-op; this also makes a
      // second exit harmless.
      if (savedLayoutParams == null) {
        return;
      }
      ((ViewGroup) view.getParent()).removeView(view);
      view.setLayoutParams(savedLayoutParams);
      showRootGroup();
      parentGroup.removeView(placeholderView);
      parentGroup.addView(view, childIndex);
      dialog.dismiss();

      savedLayoutParams = null;
    }
  }
}
