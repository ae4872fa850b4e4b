/*
 * Entry point for an ad overlay layered over the player's WebView. Its one constructor takes the
 * container and WebView, the handler and context, the web player, player controller and script
 * executor, dispatchers for lifecycle, playback, playlist, time and setup events, caption track
 * loading and the lifecycle owner. The constructor body is empty: nothing is stored, no listener
 * is registered and no view is touched, so building one has no effect.
 */
package adsplayer;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.webplayer.ScriptExecutor;
import app.webplayer.WebPlayer;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import core.PlayerEventsWrapper;

import cues.CueTrackLoader;

import parsers.TrackParser;

import player.webview.PlayerController;

import pluginhost.PluginHost;

/**
 * Built by PlayerFactory only when the IMA classes are present; the result is not kept and
 * nothing calls a member.
 */
public final class AdOverlayController {

    public AdOverlayController(ViewGroup container, WebView webView, Handler handler, Context context, LifecycleEventDispatcher lifecycle, WebPlayer webPlayer, PlayerController playerController, ScriptExecutor scriptExecutor, AdOverlayTracker tracker, PlaybackEventDispatcher playbackEvents,
                               PlaylistEventDispatcher playlistEvents, TimeEventDispatcher seekEvents, PlayerEventsWrapper playerEventsWrapper, PluginHost pluginHost, TrackParser trackParser, SetupEventDispatcher setupEvents, CueTrackLoader cueTrackLoader, LifecycleOwner lifecycleOwner) {
    }
}
