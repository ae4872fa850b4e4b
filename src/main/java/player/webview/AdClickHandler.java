/*
 * Tracks whether an ad break is running and which click-through URL it has. A user click during a
 * break becomes three steps: notify the page's instream player, open the URL in a separate
 * activity, and pause playback if it was playing. The constructor registers the handler with the
 * ad, playlist and setup dispatchers, and the listener callbacks keep the ad-break flag and the
 * URL current.
 */
package player.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.event.CueEvent;
import app.event.IndexedTrackEvent;
import app.event.ManifestEvent;
import app.event.NamedIndexEvent;
import app.event.SourceEvent;
import app.events2.AdEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.playback.listeners.CueListener;
import app.playback.listeners.ManifestListener;
import app.playback.listeners.NamedIndexListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.TimelineChangeListener;
import app.webplayer.PlayerModel;

import player.PlayerState;
import player.events.AdEvent;
import player.events.PlaylistEvent;
import player.events.SetupEvent;

public final class AdClickHandler implements
    SourceListener, CueListener, ManifestListener, TimelineChangeListener,
    NamedIndexListener {
  /**
   * Set by a cue event and cleared by timeline-change, named-index and source events; clicks
   * outside a break do nothing.
   */
  private boolean inAdBreak = false;
  private final Context context;
  private final PlayerController playerController;
  private final WebBridgeHolder webBridge;
  private String clickUrl;
  private final PlayerModel playerState;

  public AdClickHandler(
      Context context,
      PlayerController playerController,
      WebBridgeHolder webBridge,
      AdEventDispatcher eventDispatcher,
      PlaylistEventDispatcher playlistEventDispatcher,
      SetupEventDispatcher setupEventDispatcher,
      PlayerModel playerState) {
    this.context = context;
    this.playerController = playerController;
    this.webBridge = webBridge;
    this.playerState = playerState;

    eventDispatcher.addListener(AdEvent.AD_IMPRESSION, this);
    eventDispatcher.addListener(AdEvent.AD_BREAK_START, this);
    eventDispatcher.addListener(AdEvent.AD_BREAK_END, this);
    playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    setupEventDispatcher.addListener(SetupEvent.SETUP_ERROR, this);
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
  public void onManifest(ManifestEvent event) {
    // The click URL comes from the manifest event's title and is kept until the next manifest
    // event replaces it.
    clickUrl = event.getTitle();
  }

  @Override
  public void onNamedIndex(NamedIndexEvent event) {
    inAdBreak = false;
  }

  public void onClick() {
    // A click is ignored unless an ad break is active and a non-empty URL is known.
    if (!inAdBreak || clickUrl == null || clickUrl.isEmpty()) {
      return;
    }
    webBridge.bridge.evaluate("playerInstance.get('instream').trigger('instreamClick');",
        true, true);
    // Protocol-relative URLs are opened over https
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
        clickUrl.startsWith("//") ? "https:" + clickUrl : clickUrl));
    // Starting an activity from a Context that may not be an Activity requires
    // FLAG_ACTIVITY_NEW_TASK.
    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(browserIntent);
    // Pause is sent only from the PLAYING state; in any other state the click only opens the URL.
    if (playerState.getState() == PlayerState.PLAYING) {
      playerController.pause();
    }
  }

  @Override
  public void onSource(SourceEvent event) {
    inAdBreak = false;
  }
}
