/*
 * Moves a view into a dialog for full screen and back to its original parent. While the view is
 * away, a placeholder with the view's layout params sits at its old index so the surrounding
 * layout keeps its shape. Entering records the parent, the params and the child index; leaving
 * uses them to put the view back and then dismisses the dialog. The view's tag is set to the
 * requested fullscreen flag on every call.
 */
package ui.fullscreen;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.player.PlaceholderFactory;

/**
 * Switch view to fullscreen and back, placing the view in a Dialog. The view must not be a
 * direct child of a ListView.
 */
public class ListViewDialogFullscreen implements FullscreenToggle {
  private final Dialog dialog;
  private final View view;
  private final PlaceholderFactory placeholderFactory;
  private boolean inListView;
  private ViewGroup parentGroup;
  private ViewGroup.LayoutParams savedLayoutParams;
  private int savedChildIndex;
  private View placeholderView;

  public ListViewDialogFullscreen(View view, Dialog dialog) {
    this.view = view;
    this.dialog = dialog;
    this.placeholderFactory = new PlaceholderFactory();
  }

  @Override
  public void setFullscreen(boolean fullscreen) {
    view.setTag(fullscreen);
    if (fullscreen) {
      parentGroup = (ViewGroup) view.getParent();
      savedLayoutParams = view.getLayoutParams();
      inListView = view.getParent() instanceof ListView;
      if (inListView) {
        // A view whose direct parent is a ListView is rejected before anything is detached, so it
        // stays where it was.
        throw new IllegalStateException(
                "The JWPlayerView must not be a direct descendant of the ListView. "
                        + "Refer to our best practise app on how to manage players in a ListView.");
      }
      savedChildIndex = parentGroup.indexOfChild(view);

      // Add a placeholder to fill the holes
      if (!inListView) {
        placeholderView = PlaceholderFactory.create(view.getContext());
        placeholderView.setLayoutParams(savedLayoutParams);
        parentGroup.removeView(view);
      } else {
        // Will be re-added later
        parentGroup.removeViewInLayout(view);
      }

      if (!inListView) {
        // Add placeholder to maintain view position
        parentGroup.addView(placeholderView, savedChildIndex);
      }
      dialog.setContentView(view, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
      dialog.show();
    } else if (parentGroup != null) {
      ((ViewGroup) view.getParent()).removeView(view);
      // parentGroup is only set by an earlier enter, so leaving without one does nothing. The view
      // is first detached from the dialog, because a view can have only one parent; then its saved
      // params are restored.
      view.setLayoutParams(savedLayoutParams);
      if (placeholderView != null) {
        parentGroup.removeView(placeholderView);
      }
      // Reinserting at the saved index, after the placeholder has been removed, puts the view back
      // exactly where it started.
      parentGroup.addView(view, savedChildIndex);
      dialog.dismiss();
    }
  }
}
