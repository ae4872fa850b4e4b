/*
 * A bound service that holds the media playback controller and notification scheduler given by the
 * bound activity. A media button intent arriving in onStartCommand is handed to the controller's
 * media session, after which the service briefly goes foreground with the matching posted
 * notification and detaches it. attachPlayer must be called after binding for any of this to
 * happen. Unbinding releases the controller and drops it, so later start commands do nothing.
 */
package com.jwplayer.pub.api.background;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;

import androidx.media.session.MediaButtonReceiver;

import host.PlayerHost;

/**
 * The service an activity binds through MediaServiceConnection, so that the player's media session
 * and notification live on while the app is in the background. The notification's buttons reach
 * it as media button intents (through androidx's MediaButtonReceiver) and go to the session.
 */
public class MediaService extends Service {

    private final IBinder binder = new LocalBinder();
    private MediaPlaybackController playerController;
    private NotificationScheduler notificationScheduler;

    /**
     * Takes the controller that keeps the player's session, until the activity unbinds.
     */
    public void attachPlayer(MediaPlaybackController playerController, NotificationScheduler notificationScheduler, PlayerHost playerHost) {
        this.playerController = playerController;
        this.notificationScheduler = notificationScheduler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an attached controller or its session, the intent is ignored and the service
        // does not go foreground.
        if (playerController != null && playerController.session != null) {
            MediaButtonReceiver.handleIntent(playerController.session.mediaSession, intent);
            // MediaButtonReceiver starts this service as a foreground service, so it takes the
            // posted media notification for a moment, and leaves it posted.
            for (StatusBarNotification posted : notificationScheduler.notificationManager.getActiveNotifications()) {
                // Only the notification whose id matches the scheduler's id is used; any other
                // notifications the app has posted are left alone.
                if (posted.getId() == notificationScheduler.notificationId) {
                    startForeground(posted.getId(), posted.getNotification());
                    // STOP_FOREGROUND_DETACH keeps the notification shown after the service leaves
                    // the foreground, no longer tied to the service's lifetime.
                    stopForeground(STOP_FOREGROUND_DETACH);
                }
            }
        }
        // With START_NOT_STICKY, the system does not restart the service for this intent if the
        // process is killed.
        return START_NOT_STICKY;
    }

    /**
     * The activity unbound: the session and the notification go.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (playerController != null) {
            playerController.release();
            playerController = null;
        }
        return false;
    }

    /**
     * Hands the bound activity this service; it holds only within this process.
     */
    public class LocalBinder extends Binder {
        public MediaService getService() {
            return MediaService.this;
        }
    }
}
