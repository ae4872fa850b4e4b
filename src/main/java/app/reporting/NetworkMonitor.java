/*
 * Constructed with the reporter that connection types go to and the host lifecycle it follows.
 */
package app.reporting;

import android.content.Context;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

/**
 * Watches the connection for the reporter. WebPlayer only constructs it, once, at the first ready.
 */
public final class NetworkMonitor {

    public NetworkMonitor(Context context, LifecycleEventDispatcher lifecycle, ConnectionReporter reporter)
    {
    }
}
