/*
 * A FrameLayout that creates its controls container on construction and holds a player reference,
 * set later, which it hands out as a PlayerSource.
 */
package playerview;

import android.content.Context;
import android.widget.FrameLayout;

import app.source.PlayerSource;

import com.jwplayer.ui.views.ControlsContainerView;

import player.Player;

/**
 * The view an app puts in its layout. It holds the controls container and, once the player is
 * built, the player it shows.
 */
public final class PlayerView extends FrameLayout implements PlayerSource {

    private final ControlsContainerView controlsContainer;
    /**
     * Null until PlayerFactory has built the player for this view.
     */
    private Player player;

    public PlayerView(Context context) {
        super(context);
        // Created and added in the constructor, so the container is the view's first child and is
        // never null.
        controlsContainer = new ControlsContainerView(context);
        addView(controlsContainer);
    }

    public final ControlsContainerView getControlsContainer() {
        return controlsContainer;
    }

    @Override
    public final Player getPlayer() {
        return player;
    }

    /**
     * No check is made and no listener runs. A later call replaces the reference, and getPlayer
     * returns null until the first call.
     */
    public final void setPlayer(Player player) {
        this.player = player;
    }
}
