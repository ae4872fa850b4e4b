/*
 * An immutable bundle of three values. FullscreenFactory reads context and themeRes from it to
 * build the Dialog.
 */
package fullscreenui;

import android.app.Activity;
import android.content.Context;

/**
 * What the fullscreen dialog is built from: the host activity, the player view's context and the
 * dialog theme.
 */
public final class FullscreenContext {

    public final Activity activity;
    public final Context context;
    /**
     * Style resource of the fullscreen dialog.
     */
    public final int themeRes;

    /**
     * All three values are stored as given, with no checks.
     */
    public FullscreenContext(Activity activity, Context context, int themeRes) {
        this.activity = activity;
        this.context = context;
        this.themeRes = themeRes;
    }
}
