/*
 * The constructor accepts the lifecycle dispatcher and the playlist event dispatcher but stores
 * neither and registers no observer.
 */
package app.ima;

import app.events2.PlaylistEventDispatcher;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

/**
 * Ties the host lifecycle to the playlist events. WebPlayer only constructs it.
 */
public final class LifecycleBinding {

    public LifecycleBinding(LifecycleEventDispatcher lifecycle, PlaylistEventDispatcher playlistEvents)
    {
    }
}
