/*
 * Supplies the player's plugins through two factory calls that take the same wiring: lifecycle,
 * handler, context, view, settings, presenter, event sources and flags. Both calls return fresh
 * containers, so each caller owns its own list or registry and can add to it without affecting
 * another player.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import ad.events.parse.ProviderBundle;

import app.events2.SeekEventDispatcher;
import app.webplayer.PlayerEventBridge;
import app.webplayer.PlayerState;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;

import controls.ControlsVisibilityController;

import controlsui.ControlsPresenter;

import dispatch.EventSubscriber;

import flags.FeatureFlags;

import playerview.PlayerView;

import plugins.AdsPlugin;
import plugins.Plugin;
import plugins.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the plugins the plugin host runs.
 */
public final class PlayerAssembler {

    /**
     * No control bar plugin is in this build, so the list is empty.
     */
    public static List<Plugin> getDefaultControlBarPlugins(LifecycleEventDispatcher lifecycle, WebView webView, Handler handler, Context context, PlayerView view, ExoPlayerSettingImpl setting, ProviderBundle providerBundle, PlayerState model, ControlsPresenter presenter, EventSubscriber subscriber, ControlsVisibilityController controlsVisibilityController, boolean isStick, ArrayList callbacks, PlayerEventBridge playerEventBridge, AdsPlugin adsPlugin, SeekEventDispatcher seekRangeEvents, Object castCaptionsBridge, FeatureFlags featureFlags) {
        // Returns a new mutable list on every call, so a caller may append its own plugins. With
        // nothing appended, the host runs no control-bar plugin.
        return new ArrayList<>();
    }

    /**
     * Built from the same arguments as the plugin list, without the web view.
     */
    public static PluginRegistry createPluginRegistry(LifecycleEventDispatcher lifecycle, Handler handler, Context context, PlayerView view, ExoPlayerSettingImpl setting, ProviderBundle providerBundle, PlayerState model, ControlsPresenter presenter, EventSubscriber subscriber, ControlsVisibilityController controlsVisibilityController, boolean isStick, ArrayList callbacks, PlayerEventBridge playerEventBridge, AdsPlugin adsPlugin, SeekEventDispatcher seekRangeEvents, Object castCaptionsBridge, FeatureFlags featureFlags) {
        // Returns a fresh registry on each call with nothing registered in it here, so whatever
        // the caller adds is all it holds.
        return new PluginRegistry();
    }
}
