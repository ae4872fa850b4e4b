/*
 * Analytics entry point taking the player view, a version string, the context, dispatchers for ad,
 * volume, fullscreen, setup and lifecycle events, a time provider, a gate, an event queue and
 * helper objects. The constructor body is empty, so building one stores none of them and
 * subscribes to no event.
 */
package analytics;

import android.content.Context;

import app.ads2.AdPositionMapper;
import app.ads2.LifecycleReporter;
import app.ads2.PendingTasks;
import app.events2.AdEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.VolumeEventDispatcher;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import core.PlayerEventsWrapper;

import modules.TimeProvider;

import playerview.PlayerView;

/**
 * Built by PlayerFactory with the SDK version ("4.15.1+" and the build revision); nothing calls a
 * member.
 */
public final class AnalyticsReporter {

    public AnalyticsReporter(PlayerView view, String version, Context context, AdEventDispatcher adEvents, VolumeEventDispatcher volumeEvents, FullscreenEventDispatcher fullscreenEvents, SetupEventDispatcher setupEvents, LifecycleReporter lifecycleReporter, LifecycleEventDispatcher lifecycle, PendingTasks pendingTasks, AdPositionMapper adPositionMapper, TimeProvider timeProvider, AdPlayerGate adPlayerGate, PlayerEventsWrapper playerEventsWrapper, EventQueue eventQueue) {
    }
}
