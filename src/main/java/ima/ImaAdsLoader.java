/*
 * Takes the WebView and its script executor, the ad container, lifecycle and event dispatchers,
 * parsers, ads config and version, the IMA SDK factory, the ads plugin and the cue loaders. The
 * constructor body is empty, so none of these is kept. The arguments only tie the loader's
 * construction to the objects PlayerFactory has already built.
 */
package ima;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.events2.AdEventDispatcher;
import app.events2.ViewableEventDispatcher;
import app.webplayer.PlayerState;
import app.webplayer.ScriptExecutor;
import app.webplayer.WebPlayer;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import cues.CueTrackLoader;

import imaconfig.AdsConfig;
import imaconfig.AdsVersion;

import parsers.MediaParser;
import parsers.PlaylistItemParser;

import playerhandlers.PlaylistItemHandler;

import plugins.AdsPlugin;

/**
 * Built by PlayerFactory only when the IMA classes are present; the result is not kept and
 * nothing calls a member.
 */
public final class ImaAdsLoader {

    /**
     * Nothing is kept from any argument, so building one has no effect beyond evaluating the
     * arguments.
     */
    public ImaAdsLoader(Context context, LifecycleEventDispatcher lifecycle, WebView webView, Handler handler, ScriptExecutor scriptExecutor, ViewGroup container, AdCueSource adCueSource, ViewportInfo viewportInfo, PlaylistItemHandler playlistItemHandler, WebPlayer webPlayer, PlayerState model, ViewableEventDispatcher viewableEvents, AdEventDispatcher adEvents,
                        MediaParser mediaParser, PlaylistItemParser itemParser, AdsVersion adsVersion, AdsConfig adsConfig, ImaSdkFactory sdkFactory, AdsPlugin adsPlugin, CueTrackLoader cueTrackLoader) {
    }
}
