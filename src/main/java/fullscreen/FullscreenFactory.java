/*
 * Picks one of three fullscreen toggles for a player view and wraps it in a FullscreenController.
 * A Dialog is built from the fullscreen context's Context and theme. The plain dialog toggle is
 * the default, and a walk up the view's parents replaces it with the RecyclerView or ListView
 * variant when one is found.
 */
package fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.player.PlaceholderFactory;

import fullscreenui.FullscreenContext;
import fullscreenui.FullscreenController;

import playerview.PlayerView;

import ui.fullscreen.FullscreenToggle;
import ui.fullscreen.ListViewDialogFullscreen;
import ui.fullscreen.PlainDialogFullscreen;
import ui.fullscreen.RecyclerViewDialogFullscreen;

/**
 * Builds the default fullscreen controller: the player view moves into a fullscreen Dialog, in the
 * way that suits the list or other view it sits in.
 */
public final class FullscreenFactory {

    public final FullscreenController create(Activity activity, Handler handler, Lifecycle lifecycle, PlayerView playerView, FullscreenContext fullscreenContext) {
        // One dialog per call, shared by whichever toggle is picked.
        Dialog dialog = new Dialog(fullscreenContext.context, fullscreenContext.themeRes);
        FullscreenToggle toggle = new PlainDialogFullscreen(playerView, dialog, new PlaceholderFactory());
        // The nearest list among the view's ancestors decides how the view leaves and rejoins it.
        for (ViewParent p = playerView.getParent(); p != null; p = p.getParent()) {
            // The loop stops at the first hit, so only the closest list counts. For example, a
            // player view in a RecyclerView that itself sits inside a ListView gets the
            // RecyclerView variant.
            if (p instanceof RecyclerView) {
                // Only this variant is given the handler.
                toggle = new RecyclerViewDialogFullscreen(playerView, handler, dialog);
                break;
            }
            if (p instanceof ListView) {
                toggle = new ListViewDialogFullscreen(playerView, dialog);
                break;
            }
        }
        // With no list ancestor, the loop ends at a null parent and the plain toggle stays.
        return new FullscreenController(toggle);
    }
}
