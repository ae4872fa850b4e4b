/*
 * Binds an activity to a MediaService and hands it the controller, notification scheduler and
 * player host once the connection is up. Connecting switches the player to fullscreen, and
 * unbinding switches it back and drops the activity. mediaService is non-null only while
 * connected, which is how bind and unbind decide whether to act. The nested builder creates the
 * scheduler, host and controller from an activity and player, with MediaService as the default
 * service class.
 */
package com.jwplayer.pub.api.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import host.PlayerHost;
import app.media.MediaNotificationFactory;
import player.Player;

public class MediaServiceConnection implements ServiceConnection {
    protected AppCompatActivity activity;
    protected NotificationScheduler callback;
    protected MediaPlaybackController playerController;
    protected PlayerHost playerHost;
    protected MediaService mediaService;
    protected Class<? extends MediaService> serviceClass;
    private MediaNotificationFactory helper;

    protected MediaServiceConnection(
            final AppCompatActivity activity,
            final NotificationScheduler callback,
            final MediaPlaybackController playerController,
            final PlayerHost playerHost,
            final Class<? extends MediaService> serviceClass,
            final MediaNotificationFactory helper) {
        this.activity = activity;
        this.callback = callback;
        this.playerController = playerController;
        this.playerHost = playerHost;
        this.serviceClass = serviceClass;
        this.helper = helper;
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the connection result arrives later in
     * onServiceConnected.
     */
    public void bind() {
        if (mediaService == null) {
            activity.bindService(MediaNotificationFactory.createServiceIntent(activity, serviceClass), this, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbind() {
        if (mediaService != null) {
            // Fullscreen is reset before unbinding, undoing the change made on connect.
            playerHost.getPlayer().setFullscreen(false);
            activity.unbindService(this);
            mediaService = null;
        }
        // The activity is dropped even when no service was bound.
        activity = null;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // The cast only works for an in-process binding that returns MediaService's LocalBinder.
        mediaService = ((MediaService.LocalBinder) service).getService();
        mediaService.attachPlayer(playerController, callback, playerHost);
        playerHost.getPlayer().setFullscreen(true);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Called when the service's process ends unexpectedly; clearing the reference lets bind
        // connect again.
        mediaService = null;
    }

    public static class MediaServiceConnectionBuilder {
        protected AppCompatActivity activity;
        protected NotificationScheduler callback;
        protected MediaPlaybackController playerController;
        protected PlayerHost playerHost;
        protected Class<? extends MediaService> serviceClass;
        protected MediaNotificationFactory helper;

        public MediaServiceConnectionBuilder(
            @NonNull final AppCompatActivity activity,
            final Player player) {
            this(activity, player, new MediaNotificationFactory());
        }

        /**
         * Order matters: the scheduler and host are created first because the controller is built
         * from both.
         */
        protected MediaServiceConnectionBuilder(
                @NonNull final AppCompatActivity activity,
                final Player player,
                final MediaNotificationFactory helper) {
            this.activity = activity;
            this.helper = helper;
            this.callback = MediaNotificationFactory.createNotificationConfig(activity);
            this.playerHost = MediaNotificationFactory.createPlaybackController(player);
            this.playerController = MediaNotificationFactory.createNotificationController(activity, callback, playerHost);
            this.serviceClass = MediaService.class;
        }

        public MediaServiceConnection build() {
            return new MediaServiceConnection(activity, callback, playerController, playerHost, serviceClass, helper);
        }
    }
}
