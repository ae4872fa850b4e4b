/*
 * Puts an activity into picture-in-picture, building params from the player view's current size
 * when the caller gives none. Of the constructor arguments, only the view and the two ratio bounds
 * are kept. The result is whatever the activity's enterPictureInPictureMode returns.
 */
package pip;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.util.Rational;

import app.events2.AdEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.webplayer.PlayerModel;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import controls.ControlsModel;

import handlers.PlaybackHandler;

import jsbridge.CueBridge;

import player.webview.PlayerController;

import playerview.PlayerView;

/**
 * Puts the host activity into picture-in-picture. Without params of the app's own, the window
 * takes the player view's aspect ratio, held between the smallest and largest ratio given.
 */
public final class PipController {

    private final PlayerView view;
    private final Rational minAspectRatio;
    private final Rational maxAspectRatio;

    public PipController(PlayerController playerController, ControlsModel controlsModel, PlayerModel playerModel, PlaybackHandler playbackHandler, PlaybackEventDispatcher playbackEvents, AdEventDispatcher adEvents, CueBridge cueBridge, PlayerView view, Rational minAspectRatio, Rational maxAspectRatio, LifecycleEventDispatcher lifecycle) {
        this.view = view;
        this.minAspectRatio = minAspectRatio;
        this.maxAspectRatio = maxAspectRatio;
    }

    /**
     * Returns whether the activity entered picture-in-picture.
     */
    public final boolean enterPictureInPicture(Activity activity, PictureInPictureParams params) {
        if (params == null) {
            // The ratio comes from the view's size at call time; for example, 1920 by 1080 gives
            // 1920/1080, which equals 16/9.
            Rational aspectRatio = new Rational(view.getWidth(), view.getHeight());
            // The ratio is clamped into the bounds. With bounds 1/1 and 2/1, a 4/1 strip is sent
            // as 2/1 and a portrait 9/16 as 1/1.
            if (aspectRatio.compareTo(minAspectRatio) < 0) {
                aspectRatio = minAspectRatio;
            } else if (aspectRatio.compareTo(maxAspectRatio) > 0) {
                aspectRatio = maxAspectRatio;
            }
            // Only the aspect ratio is set here. Params passed in by the caller are used as they
            // are, without clamping.
            params = new PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build();
        }
        return activity.enterPictureInPictureMode(params);
    }
}
