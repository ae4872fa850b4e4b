/*
 * Built from an Android Context. The constructor keeps nothing from it, so instances carry no
 * state.
 */
package device;

import android.content.Context;

/**
 * Facts about the device the player runs on. The factory constructs it and WebPlayer hands it to
 * PlayerScripts; nothing reads it yet.
 */
public final class DeviceInfo {

    public DeviceInfo(Context context)
    {
    }
}
