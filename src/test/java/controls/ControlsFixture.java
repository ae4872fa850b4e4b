/*
 * Builds, before every test, a player from PlayerFactory.createPlayer on a fresh view and page,
 * with two playlist items and a lifecycle the test drives. It then reads the private
 * controlsManager field to reach the ControlsModel that holds the presenters. Subclasses read
 * presenters by component, send page events through the page's JavaScript interfaces, and idle the
 * main looper after each step.
 */
package controls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ads.BasePresenter;

import app.config.MediaItemConfig;
import app.player.PlayerFactory;

import core.PlayerCore;

import flags.FeatureFlags;

import handlers.EventHandler;

import org.junit.Before;
import org.robolectric.Robolectric;

import player.Player;
import player.PlayerComponent;
import player.model.PlaylistItem;

import playerview.PlayerView;

import webpage.PlayerPageWebView;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * A player from createPlayer with the page stand-in, two playlist items and the host's lifecycle
 * in the test's hands; the presenters are read through ControlsModel.componentPresenters.
 */
public abstract class ControlsFixture {

    /**
     * A new, resumed Activity for each test instance.
     */
    protected final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    protected PlayerView view;
    protected PlayerPageWebView page;
    protected LifecycleRegistry lifecycle;
    protected Player player;
    protected ControlsModel model;

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void createPlayer() throws Exception {
        // Builds the default two-item config; subclasses can call the overload with another
        // config.
        createPlayer(config().build());
    }

    protected void createPlayer(MediaItemConfig config) throws Exception {
        view = new PlayerView(activity);
        page = new PlayerPageWebView(activity);
        page.mediaDuration = 20;
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        view.addView(page);
        activity.setContentView(view);
        // The lambda reads the lifecycle field when it is called, so the field can be assigned on
        // the next line.
        LifecycleOwner owner = () -> lifecycle;
        lifecycle = LifecycleRegistry.createUnsafe(owner);
        player = PlayerFactory.createPlayer(activity, owner, view, view, page, config, p -> { }, new FeatureFlags());
        idle();
        // Reads the private controlsManager of PlayerCore by reflection; this works only when the
        // created player is a PlayerCore.
        Field manager = PlayerCore.class.getDeclaredField("controlsManager");
        manager.setAccessible(true);
        model = ((ControlsManager) manager.get(player)).model;
    }

    /**
     * The player's config: two items, "First" and "Second".
     */
    protected MediaItemConfig.Builder config() {
        return new MediaItemConfig.Builder()
                .playlist(Arrays.asList(new PlaylistItem("a1", "First", "https://example.com/a.mp4", false, false),
                        new PlaylistItem("a2", "Second", "https://example.com/b.mp4", false, false)));
    }

    @SuppressWarnings("unchecked")
    protected <T extends BasePresenter> T presenter(PlayerComponent component) {
        // The cast is unchecked: asking for the wrong presenter type fails only where the result
        // is assigned, and a component without a presenter gives null.
        return (T) model.componentPresenters.get(component);
    }

    protected void pageSends(String handler, String event, String json) {
        ((EventHandler<?>) shadowOf(page).getJavascriptInterface(handler)).onEvent(event, json);
        idle();
    }

    protected String lastScript() {
        // Fails when no script has been sent yet.
        return page.scripts.get(page.scripts.size() - 1);
    }
}
