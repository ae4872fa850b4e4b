/*
 * Takes a view container and an SDK level and stores neither.
 */
package ima;

import android.view.ViewGroup;

/**
 * The ad container and the device's SDK level, handed to the IMA ad loader; nothing calls a member.
 */
public final class ViewportInfo {

    public ViewportInfo(ViewGroup container, int sdkInt) {
    }
}
