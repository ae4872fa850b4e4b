/*
 * Holds a mutable PlaybackStateCompat together with a builder seeded from it, so a new state can
 * be derived from the previous one.
 */
package app.media;

import android.support.v4.media.session.PlaybackStateCompat;

public final class PlaybackStateHolder {

  public PlaybackStateCompat state;

  public PlaybackStateHolder(PlaybackStateCompat state) {
    this.state = state;
  }


  public static final class PlaybackStateBuilder {

    public PlaybackStateCompat.Builder builder;

    public PlaybackStateBuilder(PlaybackStateHolder oldState) {
      // When there is no holder, or the holder has no state, the builder starts empty instead of
      // copying.
      if (oldState == null || oldState.state == null) {
        builder = new PlaybackStateCompat.Builder();
      } else {
        builder = new PlaybackStateCompat.Builder(oldState.state);
      }
    }
  }
}
