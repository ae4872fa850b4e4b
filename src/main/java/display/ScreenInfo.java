/*
 * Built from an Android Context. The constructor stores nothing, so instances carry no state.
 */
package display;

import android.content.Context;

/**
 * Facts about the screen the player is shown on. The factory constructs it and WebPlayer hands it to
 * PlayerScripts; nothing reads it yet.
 */
public final class ScreenInfo {

    public ScreenInfo(Context context)
    {
    }
}
