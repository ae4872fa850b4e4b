/*
 * Builds the default fullscreen controller through FullscreenFactory for a PlayerView that a
 * ListView or RecyclerView shows, either inside the FrameLayout cell or as the list's own child.
 * The view is laid out, fullscreen is switched on and off, and the view tree and the latest dialog
 * recorded by ShadowDialog are checked. The in-cell cases share one assertion helper: the view
 * goes into the dialog while a placeholder holds its index, then returns. The direct-child cases
 * differ: a RecyclerView child leaves no placeholder and is appended back, while a ListView child
 * is refused.
 */
package fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fullscreenui.FullscreenContext;
import fullscreenui.FullscreenController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import playerview.PlayerView;

/**
 * The default fullscreen controller as PlayerFactory builds it, for a player view in a list: the
 * view moves into the fullscreen dialog with a placeholder in its slot, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenFactoryTest {
    /**
     * JUnit makes a new instance for every test, so each test starts with its own activity, player
     * view and cell.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PlayerView playerView = new PlayerView(activity);
    private final FrameLayout cell = new FrameLayout(activity);

    /** The controller for the player view once its list is laid out. */
    private FullscreenController controller() {
        // Lists add their children during layout, which only runs once the main looper is idled
        // after setContentView, so the view has its list parent before the controller sees it.
        shadowOf(Looper.getMainLooper()).idle();
        // The lifecycle registry's owner lambda returns null; the FullscreenContext carries the
        // fullscreen theme the dialog is built with.
        return new FullscreenFactory().create(activity, new Handler(Looper.getMainLooper()), new LifecycleRegistry(() -> null), playerView,
                new FullscreenContext(activity, activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen));
    }

    /** Fullscreen and back: the view sits in the dialog while a placeholder keeps its place in the cell. */
    private void assertMovesIntoTheDialogAndBack(FullscreenController controller) {
        assertSame("the list laid out the cell holding the player", cell, playerView.getParent());
        // A second child after the player: the placeholder must land at index 0 in front of it,
        // and the final count of 2 proves the placeholder was taken out again.
        cell.addView(new View(activity));
        controller.setFullscreen(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("dialog shown", dialog.isShowing());
        // The player must be the first child of the dialog's content frame.
        assertSame(playerView, ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        // An exact class comparison: the placeholder is a plain View, not any subclass.
        assertEquals("placeholder at the view's index", View.class, cell.getChildAt(0).getClass());
        controller.setFullscreen(false);
        assertSame("back at its index", playerView, cell.getChildAt(0));
        assertEquals(2, cell.getChildCount());
        assertTrue("dialog dismissed", !dialog.isShowing());
    }

    @Test
    public void viewInAListViewMovesIntoTheDialogAndBack() {
        ListView list = new ListView(activity);
        cell.addView(playerView);
        // Resource id 0 is never inflated, because getView always returns the same cell.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"cell"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cell;
            }
        });
        activity.setContentView(list);
        assertMovesIntoTheDialogAndBack(controller());
    }

    /** A RecyclerView showing one item, the given view. */
    private RecyclerView recyclerViewOf(View item) {
        // Without a layout manager a RecyclerView lays out no children, and the item would never
        // be attached.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty subclass; with one item it wraps the
                // given view once.
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        activity.setContentView(list);
        return list;
    }

    @Test
    public void viewInARecyclerViewMovesIntoTheDialogAndBack() {
        cell.addView(playerView);
        recyclerViewOf(cell);
        assertMovesIntoTheDialogAndBack(controller());
    }

    @Test
    public void directRecyclerViewChildLeavesNoPlaceholderAndIsAppendedBack() {
        RecyclerView list = recyclerViewOf(playerView);
        FullscreenController controller = controller();
        controller.setFullscreen(true);
        // Leaving for fullscreen takes the only child away and inserts nothing in its place.
        assertEquals(0, list.getChildCount());
        controller.setFullscreen(false);
        // The view is checked after idle() as the RecyclerView's last child, because it is
        // appended back rather than returned to an index.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(playerView, list.getChildAt(list.getChildCount() - 1));
    }

    @Test
    public void directListViewChildIsRefusedAndStays() {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"cell"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return playerView;
            }
        });
        activity.setContentView(list);
        FullscreenController controller = controller();
        try {
            // For a view that is the ListView's own child, the expected outcome is an
            // IllegalStateException, with the view still in the list.
            controller.setFullscreen(true);
            fail("a direct ListView child is refused");
        } catch (IllegalStateException expected) {
            assertSame(list, playerView.getParent());
        }
    }

    @Test
    public void recyclerViewHoldingThePlayerIsRemovedAfterFullscreenOnAndOff() {
        cell.addView(playerView);
        RecyclerView list = recyclerViewOf(cell);
        FullscreenController controller = controller();
        controller.setFullscreen(true);
        controller.setFullscreen(false);

        ((ViewGroup) list.getParent()).removeView(list);

        assertEquals(null, list.getParent());
    }
}
