/*
 * Moves a view that lives inside a RecyclerView into a dialog for full screen and back, saving the
 * list's scroll state before the move and restoring it afterwards. When the view's own parent is
 * not the RecyclerView, a placeholder holds its old index. When the view is a direct RecyclerView
 * child, no placeholder is used and the view is appended on return. The second outermost ancestor
 * group is hidden while in full screen.
 */
package ui.fullscreen;

import android.app.Dialog;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.player.PlaceholderFactory;

/**
 * Switch view to fullscreen and back, preserving the scroll position in the RecyclerView.
 */
public class RecyclerViewDialogFullscreen extends FullscreenViewBase implements FullscreenToggle {
  private final PlaceholderFactory placeholderFactory;
  private Handler handler;
  private Dialog dialog;
  private Parcelable savedRecyclerState;
  private RecyclerView recyclerView;

  public RecyclerViewDialogFullscreen(View view, Handler handler, Dialog dialog) {
    super(view);
    this.handler = handler;
    this.dialog = dialog;
    this.placeholderFactory = new PlaceholderFactory();
  }

  private ViewGroup parentGroup;
  private ViewGroup.LayoutParams savedLayoutParams;
  private int savedChildIndex;
  private View placeholderView;
  private boolean inRecyclerView;

  @Override
  public void setFullscreen(boolean fullscreen) {
    if (fullscreen) {
      parentGroup = (ViewGroup) view.getParent();
      savedLayoutParams = view.getLayoutParams();
      inRecyclerView = view.getParent() instanceof RecyclerView;
      if (!inRecyclerView) {
        // The child index is only needed in the placeholder case, because a direct RecyclerView
        // child is re-added without an index.
        savedChildIndex = parentGroup.indexOfChild(view);
      }

      // Find the recycler view
      for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
        if (p instanceof RecyclerView) {
          recyclerView = (RecyclerView) p;
          break;
        }
      }

      // This step expects a RecyclerView ancestor to exist. Its layout manager's saved state
      // captures the scroll position before any view is removed.
      savedRecyclerState = recyclerView.getLayoutManager().onSaveInstanceState();

      // Add a placeholder to fill the holes
      if (!inRecyclerView) {
        placeholderView = PlaceholderFactory.create(view.getContext());
        placeholderView.setLayoutParams(savedLayoutParams);
      }

      // Must run before removeView, while the view's parents are still the original ones.
      findRootGroup();

      parentGroup.removeView(view);

      if (!inRecyclerView) {
        // Add placeholder to maintain view position
        parentGroup.addView(placeholderView, savedChildIndex);
      }
      dialog.setContentView(view, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
      dialog.show();

      hideRootGroup();
    } else if (parentGroup != null) {
      ((ViewGroup) view.getParent()).removeView(view);
      view.setLayoutParams(savedLayoutParams);
      if (placeholderView != null) {
        parentGroup.removeView(placeholderView);
      }
      if (inRecyclerView) {
        parentGroup.addView(view);
      } else {
        parentGroup.addView(view, savedChildIndex);
      }

      // Restore the saved scroll state after a short delay
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // This runs 50 ms after the view is re-added, on the handler's thread, and applies the
          // state that was saved on entering.
          recyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerState);
        }
      }, 50);

      showRootGroup();
      dialog.dismiss();
    }
  }
}
