/*
 * Each call returns a new View, so a placeholder is never shared between two parents.
 */
package app.player;

import android.content.Context;
import android.view.View;

/**
 * Makes the empty view that holds the player's place in its parent while the player is shown
 * fullscreen.
 */
public final class PlaceholderFactory {

    public static View create(Context context) {
        return new View(context);
    }
}
