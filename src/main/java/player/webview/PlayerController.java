package player.webview;

import app.playback.listeners.CueListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.TimelineChangeListener;

import player.InteractionReason;
import player.PlaylistReason;
import player.model.PlaylistItem;

/** Exposes playback commands for this Player instance. */
public interface PlayerController
    extends SourceListener, CueListener, TimelineChangeListener {

  void play();

  void playWithReason(PlaylistReason playbackReason);

  void pause();

  /**
   * In JsPlayerController, the reason variants pass the enum name to the page in lower case.
   */
  void pauseWithReason(InteractionReason interactionReason);

  void stop();

  void setPlaybackRate(float speed);

  /**
   * In JsPlayerController this is dropped during an ad break and capped against the current
   * duration.
   */
  void seekTo(double seconds);

  /**
   * Loads and plays the playlist item defined by the provided {@link PlaylistItem}.
   *
   * @param mediaItem The playback media to play
   * @param position The index for this media in the playlist
   * @param autoplayTimer The autoplay timer value reported with the play event
   */
  void loadItem(PlaylistItem mediaItem, int position, int autoplayTimer);

  /**
   * In JsPlayerController, rewind and fastForward move by 15 seconds through seekTo, so the same
   * ad-break and duration rules apply.
   */
  void rewind();

  void fastForward();
}
