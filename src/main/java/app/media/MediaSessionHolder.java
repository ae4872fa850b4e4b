package app.media;

import android.support.v4.media.session.MediaSessionCompat;

public final class MediaSessionHolder {

  public final MediaSessionCompat session;

  public MediaSessionHolder(MediaSessionCompat session) {
    this.session = session;
  }

  public final PlaybackStateHolder getPlaybackState() {
    // Null when the session has no playback state; otherwise a new holder is returned on each
    // call.
    if (session.b().c() == null) return null;
    return new PlaybackStateHolder(session.b().c());
  }

}
