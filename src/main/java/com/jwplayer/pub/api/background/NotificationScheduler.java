/*
 * Builds and posts one media-style notification from a media session's current state. schedule
 * makes sure the channel exists, then reads metadata and playback state through the session's
 * controller. It turns them into a title, text, artwork, a play or pause action, a next action and
 * the media style. Every call posts under the same id, so it replaces the earlier notification
 * rather than adding one. The Builder supplies the notification manager and the id, and the
 * constructor copies both from it.
 */
package com.jwplayer.pub.api.background;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;

import app.media.MediaNotificationFactory;
import app.media.MediaSessionHolder;

import host.PlayerHost;

/**
 * Posts the media notification of a session: the item's title, artist and artwork from the
 * session's metadata, a play or pause button after the session's state and a next button, each
 * sent to the app as a media button.
 */
public class NotificationScheduler {

    /**
     * The channel the notification is posted on.
     */
    private static final String CHANNEL_ID = "media_playback";
    private static final String CHANNEL_NAME = "Media playback";

    final NotificationManager notificationManager;
    /**
     * The id the notification is posted and cancelled under.
     */
    final int notificationId;

    public NotificationScheduler(Builder builder) {
        this.notificationManager = builder.notificationManager;
        this.notificationId = builder.notificationId;
    }

    public void schedule(Context context, MediaSessionHolder session, PlayerHost playerHost) {
        // Runs on every call, so the channel exists before the notify call at the end needs it.
        notificationManager.createNotificationChannel(MediaNotificationFactory.createNotificationChannel(CHANNEL_ID, CHANNEL_NAME));
        MediaControllerCompat controller = session.mediaSession.getController();
        MediaMetadataCompat metadata = controller.getMetadata();
        // Only STATE_PLAYING counts as playing; paused, buffering or stopped all give the Play
        // action with KEYCODE_MEDIA_PLAY, while playing gives Pause with KEYCODE_MEDIA_PAUSE.
        boolean playing = controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
        NotificationCompat.Builder builder = MediaNotificationFactory.createNotificationBuilder(context, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setContentText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                .setLargeIcon(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART))
                .setContentIntent(MediaNotificationFactory.createContentIntent(context))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : "Play",
                        MediaNotificationFactory.createMediaButtonIntent(context,
                                playing ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY))
                .addAction(android.R.drawable.ic_media_next, "Next",
                        MediaNotificationFactory.createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_NEXT))
                .setStyle(MediaNotificationFactory.createMediaStyle(session, playerHost));
        // Posting again under the same id updates the notification already shown, so each call
        // reflects the latest session state.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Builds a scheduler that posts through the given notification manager.
     */
    public static class Builder {
        private final NotificationManager notificationManager;
        /**
         * Fixed at 1 for every builder, so all schedulers built this way post and replace under
         * one id.
         */
        private final int notificationId = 1;

        public Builder(NotificationManager notificationManager) {
            this.notificationManager = notificationManager;
        }

        public NotificationScheduler build() {
            return MediaNotificationFactory.createMediaHelper(this);
        }
    }
}
