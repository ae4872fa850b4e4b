/*
 * Implements the playback commands by building script calls on the page's player instance and
 * running them through the script bridge, with the player model supplying duration and position.
 * rewind and fastForward compute a target 15 seconds away and call seekTo, which drops seeks
 * during an ad break and clamps the target to the duration. loadItem reports a play event to the
 * related-content tracker, stores a one-item playlist in the model, loads the item in the page,
 * then starts playback.
 */
package player.webview;

import app.cast.CastManager;
import app.config.MediaItemConfig;
import app.event.CueEvent;
import app.event.IndexedTrackEvent;
import app.event.SourceEvent;
import app.json.PlaylistItemParser;
import app.related.RelatedEventTracker;
import app.related.RelatedPlaylistContext;
import app.webplayer.PlayerModel;
import app.webplayer.ScriptChannel;

import player.InteractionReason;
import player.PlaylistReason;
import player.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsPlayerController implements PlayerController {

  private final ScriptChannel webBridge;
  private final PlayerModel playerState;
  private final CastManager castManager;
  private final RelatedPlaylistContext playlistContext;
  /**
   * Set true on a cue event and false on timeline-change and source events; while it is true,
   * seekTo, and so rewind and fastForward, do nothing.
   */
  private boolean inAdBreak = false;

  public JsPlayerController(ScriptChannel webBridge,
                            PlayerModel playerState,
                            CastManager castManager,
                            RelatedPlaylistContext playlistContext) {
    this.webBridge = webBridge;
    this.playerState = playerState;
    this.castManager = castManager;
    this.playlistContext = playlistContext;
  }

  @Override
  public void play() {
    webBridge.evaluate("playerInstance.play(true);", true, true);
  }

  @Override
  public void playWithReason(PlaylistReason playbackReason) {
    // The reason is lowercased with Locale.US so the text sent to the page does not depend on the
    // device locale.
    webBridge.evaluate("playerInstance.play({'reason':'"
        + playbackReason.toString().toLowerCase(Locale.US) + "'});", true, true);
  }

  @Override
  public void pause() {
    webBridge.evaluate("playerInstance.pause(true);", true, true);
  }

  @Override
  public void pauseWithReason(InteractionReason interactionReason) {
    webBridge.evaluate("playerInstance.pause({'reason':'"
        + interactionReason.toString().toLowerCase(Locale.US) + "'});", true, true);
  }

  @Override
  public void stop() {
    // The model is marked paused before the page is told to stop.
    playerState.pause();
    webBridge.evaluate("playerInstance.stop();", true, true);
  }

  @Override
  public void setPlaybackRate(float speed) {
    webBridge.evaluate(String.format("playerInstance.setPlaybackRate(%s);", speed), true, true);
    // The page always gets the new rate; the cast player gets it only while a cast manager exists
    // and is active.
    if (castManager != null && castManager.isActive()) {
      castManager.castPlayer.setPlaybackRate(speed);
    }
  }

  @Override
  public void seekTo(double seconds) {
    if (inAdBreak) {
      return;
    }
    double duration = playerState.getDuration();
    // With a duration of 120, a request for 150 becomes 120; with a negative duration such as -30,
    // a request for -50 becomes -30.
    double seekTarget = duration < 0 ? Math.max(seconds, duration) : Math.min(seconds, duration);
    webBridge.evaluate(String.format("playerInstance.seek(%s);", seekTarget), true, true);
  }

  @Override
  public void loadItem(PlaylistItem mediaItem, int position, int autoplayTimer) {
    RelatedPlaylistContext context = this.playlistContext;
    RelatedEventTracker eventTracker = context.eventTracker;
    JSONObject feedData = context.feedData;
    String feedId = context.feedId;
    PlaylistItemParser parser = new PlaylistItemParser();
    JSONObject playEvent = new JSONObject();
    try {
      playEvent.put("item", parser.toJson(mediaItem));
      playEvent.put("feedData", feedData);
      playEvent.put("auto", true);
      playEvent.put("autoplaytimer", autoplayTimer);
      playEvent.put("position", position);
      playEvent.put("method", "manual");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // If building the JSON fails, the exception is printed and the play event is still sent with
    // whatever fields were already set.
    eventTracker.dispatcher.onEvent("play", RelatedEventTracker.buildEventData(playEvent, feedId));
    List<PlaylistItem> mediaItems = new ArrayList<>();
    mediaItems.add(mediaItem);
    MediaItemConfig config
            = new MediaItemConfig.Builder()
            .playlist(mediaItems)
            .relatedConfig(playlistContext.relatedConfig)
            .build();
    playerState.setMediaItem(config);
    String mediaItemJs = new PlaylistItemParser().toJson(mediaItem).toString();
    webBridge.evaluate(String.format("playerInstance.load(%s);", mediaItemJs), true, true);

    play();
  }

  @Override
  public void rewind() {
    double duration = playerState.getDuration();
    // With a duration of 100, position 10 gives a target of -5, which becomes 0; position 40 gives
    // 25.
    double newPosition = playerState.getPosition() - 15.0;
    if (duration < 0) {
      seekTo(newPosition <= 0 ? newPosition : duration);
    } else {
      seekTo(newPosition >= 0 ? newPosition : 0);
    }
  }

  @Override
  public void fastForward() {
    double duration = playerState.getDuration();
    // With a negative duration, position -20 gives -5, which is used, while position -5 gives 10,
    // which becomes 0; otherwise seekTo caps the target at the duration.
    double newPosition = playerState.getPosition() + 15.0;
    if (duration < 0) {
      seekTo(newPosition <= 0 ? newPosition : 0);
    } else {
      seekTo(newPosition >= 0 ? newPosition : 0);
    }
  }

  @Override
  public void onCue(CueEvent event) {
    inAdBreak = true;
  }

  @Override
  public void onTimelineChanged(IndexedTrackEvent event) {
    inAdBreak = false;
  }

  @Override
  public void onSource(SourceEvent event) {
    inAdBreak = false;
  }
}
