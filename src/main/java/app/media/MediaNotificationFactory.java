/*
 * Static helpers that build the Android and player objects a background media notification needs:
 * the channel, the content and media-button PendingIntents, metadata and playback-state builders,
 * the media style, the session holder, and the player host and controller wrappers. Each method
 * builds and returns a new object and keeps no state, so callers wire the results together. For
 * example, createMediaStyle reads the session token from a MediaSessionHolder made by
 * createMediaSessionHolder, and the compact-view actions from a PlayerHost made by
 * createPlaybackController.
 */
package app.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;

import host.PlayerHost;

import com.jwplayer.pub.api.background.MediaService;

import player.Player;

import com.jwplayer.pub.api.background.NotificationScheduler;

import artwork.ArtworkTask;

public class MediaNotificationFactory {

  public static NotificationChannel createNotificationChannel(String id, String name) {
    // Low importance lets the channel post its notification without making a sound.
    return new NotificationChannel(
            id,
            name,
            NotificationManager.IMPORTANCE_LOW);
  }

  public static PendingIntent createContentIntent(Context context) {
    // The intent targets the concrete class of the given context, so it reopens that same
    // activity. CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking
    // a new one.
    Intent openActivity = new Intent(context, context.getClass());
    openActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Every content intent uses request code 0, so repeated calls resolve to the same
    // PendingIntent.
    return PendingIntent.getActivity(context, 0, openActivity, PendingIntent.FLAG_IMMUTABLE);
  }

  public static PendingIntent createMediaButtonIntent(Context context, int buttonKeyCode) {
    Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
    // Restricting the broadcast to this package sends the key event only to the app's own
    // receivers.
    buttonIntent.setPackage(context.getPackageName());
    KeyEvent buttonKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, buttonKeyCode);
    buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, buttonKeyEvent);
    // The key code doubles as the request code. PendingIntents that differ only in their extras
    // match each other, so each button needs its own code to keep its own KeyEvent; play and
    // pause, for example, get separate codes.
    return PendingIntent.getBroadcast(context, buttonKeyCode, buttonIntent,
            PendingIntent.FLAG_IMMUTABLE);
  }

  public static Intent createServiceIntent(androidx.appcompat.app.AppCompatActivity activity,
          Class<? extends MediaService> serviceClass) {
    return new Intent(activity, serviceClass);
  }

  public static MediaMetadataCompat.Builder createMetadataBuilder(MediaMetadataCompat old) {
    // A null previous metadata gives an empty builder. Otherwise the builder starts as a copy of
    // the old values, which the caller then overwrites.
    if (old == null) {
      return new MediaMetadataCompat.Builder();
    }
    return new MediaMetadataCompat.Builder(old);
  }

  public static NotificationCompat.Builder createNotificationBuilder(Context context,
          String channelId) {
    return new NotificationCompat.Builder(context, channelId);
  }

  public static androidx.media.app.NotificationCompat.MediaStyle createMediaStyle(MediaSessionHolder session,
          PlayerHost controller) {
    return new androidx.media.app.NotificationCompat.MediaStyle()
        .setMediaSession(session.mediaSession.getSessionToken())
        .setShowActionsInCompactView(controller.getCompactViewActions());
  }

  public static PlayerHost createPlaybackController(Player player) {
    return new PlayerHost(player);
  }

  public static com.jwplayer.pub.api.background.MediaPlaybackController createNotificationController(
          androidx.appcompat.app.AppCompatActivity activity, com.jwplayer.pub.api.background.NotificationScheduler config,
          PlayerHost controller) {
    return new com.jwplayer.pub.api.background.MediaPlaybackController(
            activity, config, controller);
  }

  public static com.jwplayer.pub.api.background.NotificationScheduler createNotificationConfig(
          androidx.appcompat.app.AppCompatActivity activity) {
    // The NotificationManager comes from the activity's system services and is the only input the
    // scheduler builder receives here.
    return new com.jwplayer.pub.api.background.NotificationScheduler.Builder((NotificationManager) activity.getSystemService(
            Context.NOTIFICATION_SERVICE)).build();
  }

  public static PlaybackStateHolder.PlaybackStateBuilder createPlaybackStateBuilder(
          PlaybackStateHolder oldState) {
    return new PlaybackStateHolder.PlaybackStateBuilder(oldState);
  }

  public static NotificationScheduler createMediaHelper(NotificationScheduler.Builder builder) {
    return new NotificationScheduler(builder);
  }

  public static ArtworkTask createArtworkTask(ArtworkTask.Callback callback) {
    return new ArtworkTask(callback);
  }


  public static MediaSessionHolder createMediaSessionHolder(Context context, String name) {
    return new MediaSessionHolder(new MediaSessionCompat(context, name));
  }
}
