/*
 * Tracks whether the hosting Activity is resumed by registering for that activity's lifecycle
 * callbacks as soon as it is built. Only onActivityResumed and onActivityPaused change state;
 * every other callback is empty. With a non-Activity context nothing is registered.
 */
package activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import app.webplayer.PlayerModel;

import playerview.PlayerView;

/**
 * The activity that hosts the player, and whether it is in the foreground, that is between its
 * onResume and onPause.
 */
public final class ActivityHost implements Application.ActivityLifecycleCallbacks {

    /**
     * Null when the player was not built with an Activity context.
     */
    public final Activity activity;
    /**
     * Starts false, so isInForeground reports false until the first resume arrives; without an
     * Activity context it stays false for good.
     */
    private boolean inForeground;

    public ActivityHost(Context context, PlayerView view, Handler handler, PlayerModel model) {
        // Application or service contexts fail the instanceof test and leave activity null.
        activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            activity.registerActivityLifecycleCallbacks(this);
        }
    }

    public final boolean isInForeground() {
        return inForeground;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        inForeground = true;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        inForeground = false;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
