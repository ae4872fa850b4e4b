/*
 * Wraps a MediaSessionCompat and exposes its controller's current playback state as a
 * PlaybackStateHolder, or null when the session has no state yet.
 */
package app.media;

import android.support.v4.media.session.MediaSessionCompat;

public final class MediaSessionHolder {

  public final MediaSessionCompat mediaSession;

  public MediaSessionHolder(MediaSessionCompat session) {
    this.mediaSession = session;
  }

  public final PlaybackStateHolder getPlaybackState() {
    if (mediaSession.getController().getPlaybackState() == null) return null;
    return new PlaybackStateHolder(mediaSession.getController().getPlaybackState());
  }

}
