/*
 * Declares a handler whose constructor takes the player's context, view, events, settings and
 * threading objects but stores none of them.
 */
package playerhandlers;

import activity.ActivityHost;

import android.content.Context;
import android.os.Handler;

import app.events2.AdEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.webplayer.PlayerState;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;

import flags.FeatureFlags;

import playerview.PlayerView;

import java.util.concurrent.Executor;

/**
 * Handed to the IMA ad loader; nothing calls a member.
 */
public final class PlaylistItemHandler {

    /**
     * Construction has no side effects: no listener is registered and no argument is kept.
     */
    public PlaylistItemHandler(Context context, LifecycleEventDispatcher lifecycle, PlayerView view, Handler handler, PlayerState model, ExoPlayerSettingImpl setting, AdEventDispatcher adEvents, ControlsEventDispatcher controlsEvents, ActivityHost activityHost, Executor callbackExecutor, FeatureFlags featureFlags) {
    }
}
