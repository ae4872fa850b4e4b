/*
 * Finds Cast-capable media routes, follows the Cast session's state and device name, and pauses or
 * resumes local playback around showing the cast views. The constructor builds the session
 * listener, route callback and route selector only when the Chromecast module is available. It
 * then creates the LiveData and, given a router and session manager, registers the listener and
 * replays a connected session. updateVisibility is the hub: showing starts an active route scan
 * and may pause playback, and hiding stops the scan and resumes playback that was playing when
 * shown. selectRoute and disconnect act on the router and then hide; release undoes the
 * registrations.
 */
package ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import app.event.TimelineEvent;
import app.event.ConfigEvent;

import app.events2.ControlsEventDispatcher;
import app.events2.PlaybackEventDispatcher;

import controls.ControlComponent;
import controls.ControlsVisibilityController;
import controls.ComponentUtils;

import app.util.ModuleChecker;
import app.util.OptionalModule;

import playback.CastRouteTracker;
import app.webplayer.PlayerModel;

import player.PlayerState;
import player.events.PlaybackEvent;
import player.webview.PlayerController;

import state.CastState;

import app.config.MediaItemConfig;

import java.util.ArrayList;
import java.util.List;

import app.playback.listeners.ConfigListener;
import app.playback.listeners.SeekStartListener;

public final class CastPresenter extends BasePresenter implements ConfigListener, SeekStartListener {

    private final PlayerController controller;
    private PlayerModel playerModel;

    /**
     * This is the constructor's list itself, not a copy. updateVisibility passes every component
     * the same flag, and release clears the list.
     */
    private List<ControlComponent> components;
    private MediaRouter mediaRouter;
    private SessionManager sessionManager;
    private PlaybackEventDispatcher playbackEvents;
    private ControlsVisibilityController controlsVisibility;
    private MediaRouteSelector routeSelector;
    /**
     * Holds only routes whose extras carry a CastDevice. It is rebuilt from the router on every
     * route change while the callback is registered, and is null until then.
     */
    private MutableLiveData<List<MediaRouter.RouteInfo>> routesLive;
    /**
     * Written by the session listener and by disconnect; it has no value until one of them runs.
     */
    private MutableLiveData<CastState> connectionStateLive;
    private MutableLiveData<String> deviceNameLive;
    /**
     * Has no value until onSeekStarted sets it to true.
     */
    private MutableLiveData<Boolean> castAvailable;
    private MediaRouter.Callback routeCallback;
    private SessionManagerListener<CastSession> sessionListener;
    private CastRouteTracker routeTracker;
    /**
     * Player state captured when the cast views are shown. It decides whether a later hide resumes
     * playback, and it is what selectRoute records.
     */
    private PlayerState playbackState;

    public CastPresenter(
            ControlsEventDispatcher controlsEventDispatcher,
            PlayerController controller,
            PlayerModel playerModel,
            List<ControlComponent> components,
            ControlsVisibilityController controlsVisibility,
            MediaRouter mediaRouter,
            SessionManager sessionManager,
            PlaybackEventDispatcher playbackEvents,
            CastRouteTracker routeTracker
    ) {
        super(controlsEventDispatcher);

        this.controller = controller;
        this.playerModel = playerModel;
        this.components = components;
        this.controlsVisibility = controlsVisibility;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.playbackEvents = playbackEvents;
        this.routeTracker = routeTracker;

        // Cache whether the Chromecast feature is available
        OptionalModule castFeature = OptionalModule.CHROMECAST;
        // The availability flag lives on the shared CHROMECAST constant, so once a check finds the
        // module, later constructions skip the check; while the flag is false, each construction
        // checks again.
        if (!castFeature.available) {
            castFeature.available = ModuleChecker.isAvailable(castFeature.identifier);
        }

        // When the feature is off, sessionListener, routeCallback and routeSelector stay null.
        if (castFeature.available) {
            //region Cast listener

            sessionListener = new SessionManagerListener<CastSession>() {

                // A session without a device publishes a null name alongside the CONNECTING state.
                private void showConnecting(CastSession session) {
                    CastDevice device = session.getCastDevice();
                    String castDeviceName = device != null ? device.getFriendlyName() : null;

                    deviceNameLive.setValue(castDeviceName);
                    connectionStateLive.setValue(CastState.CONNECTING);
                }

                private void onSessionConnected(CastSession session) {
                    CastDevice device = session.getCastDevice();
                    String castDeviceName = device != null ? device.getFriendlyName() : null;

                    deviceNameLive.setValue(castDeviceName);
                    connectionStateLive.setValue(CastState.CONNECTED);
                }

                // Active observers see ERROR and then DISCONNECTED; the values left behind are
                // DISCONNECTED and no device name.
                @Override
                public void onSessionStartFailed(CastSession session, int error) {
                    connectionStateLive.setValue(CastState.ERROR);
                    deviceNameLive.setValue(null);
                    connectionStateLive.setValue(CastState.DISCONNECTED);
                }

                // A resumed session is treated like a newly started one: CONNECTED plus the device
                // name.
                @Override
                public void onSessionResumed(CastSession session, boolean reopen) {
                    onSessionConnected(session);
                }

                @Override
                public void onSessionResuming(CastSession session, String sessionId) {
                    showConnecting(session);
                }

                @Override
                public void onSessionEnded(CastSession session, int reason) {
                    connectionStateLive.setValue(CastState.DISCONNECTED);
                    deviceNameLive.setValue(null);
                    connectionStateLive.setValue(CastState.DISCONNECTED);
                }

                // Ending and suspension publish nothing, so the state stays as it was until an
                // ended, resumed or failed callback arrives.
                @Override
                public void onSessionEnding(CastSession session) {}

                @Override
                public void onSessionResumeFailed(CastSession session, int error) {
                    connectionStateLive.setValue(CastState.ERROR);
                    deviceNameLive.setValue(null);
                    connectionStateLive.setValue(CastState.DISCONNECTED);
                }

                @Override
                public void onSessionSuspended(CastSession session, int code) {}

                @Override
                public void onSessionStarting(CastSession session) {
                    showConnecting(session);
                }

                @Override
                public void onSessionStarted(CastSession session, String id) {
                    onSessionConnected(session);
                }
            };

            // endregion

            //region Media router callback

            routeCallback = new MediaRouter.Callback() {

                // The list is rebuilt from all of the router's routes, not from info alone. For
                // example, routes [phone speaker, TV with a CastDevice] publish only [TV].
                @Override
                public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
                    super.onRouteAdded(router, info);
                    // Stops the refresh once release has nulled the router or the session manager.
                    boolean canCast = CastPresenter.this.mediaRouter != null && CastPresenter.this.sessionManager != null;

                    if (!canCast) return;

                    // Refresh routes by filtering only Cast-capable ones
                    List<MediaRouter.RouteInfo> rawRoutes = CastPresenter.this.mediaRouter.getRoutes();
                    List<MediaRouter.RouteInfo> castRoutes = new ArrayList<>();
                    for (MediaRouter.RouteInfo r : rawRoutes) {
                        // The contains check keeps a route the router lists twice from appearing
                        // twice.
                        if (CastDevice.getFromBundle(r.getExtras()) != null && !castRoutes.contains(r)) {
                            castRoutes.add(r);
                        }
                    }

                    routesLive.setValue(castRoutes);
                }

                // Same rebuild as onRouteAdded, so a removed route drops out once the router no
                // longer lists it.
                @Override
                public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
                    super.onRouteRemoved(router, info);
                    boolean canCast = CastPresenter.this.mediaRouter != null && CastPresenter.this.sessionManager != null;

                    if (!canCast) return;

                    // Refresh routes by filtering only Cast-capable ones
                    List<MediaRouter.RouteInfo> rawRoutes = CastPresenter.this.mediaRouter.getRoutes();
                    List<MediaRouter.RouteInfo> castRoutes = new ArrayList<>();
                    for (MediaRouter.RouteInfo r : rawRoutes) {
                        if (CastDevice.getFromBundle(r.getExtras()) != null && !castRoutes.contains(r)) {
                            castRoutes.add(r);
                        }
                    }

                    routesLive.setValue(castRoutes);
                }

                // Same rebuild again, so a route that gains or loses its CastDevice extras is
                // added or dropped.
                @Override
                public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                    super.onRouteChanged(router, info);
                    boolean canCast = CastPresenter.this.mediaRouter != null && CastPresenter.this.sessionManager != null;

                    if (!canCast) return;

                    // Refresh routes by filtering only Cast-capable ones
                    List<MediaRouter.RouteInfo> rawRoutes = CastPresenter.this.mediaRouter.getRoutes();
                    List<MediaRouter.RouteInfo> castRoutes = new ArrayList<>();
                    for (MediaRouter.RouteInfo r : rawRoutes) {
                        if (CastDevice.getFromBundle(r.getExtras()) != null && !castRoutes.contains(r)) {
                            castRoutes.add(r);
                        }
                    }

                    routesLive.setValue(castRoutes);
                }
            };

            // endregion

            routeSelector = new MediaRouteSelector.Builder().addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build();
        }

        // These must exist before the call to sessionListener.onSessionStarted below, which writes deviceNameLive
        // and connectionStateLive.
        castAvailable = new MutableLiveData<>();
        routesLive    = new MutableLiveData<>();
        connectionStateLive = new MutableLiveData<>();
        deviceNameLive = new MutableLiveData<>();

        // setValue(null) gives observers an immediate null for routes and device name.
        // connectionStateLive and castAvailable deliver nothing until they are first set.
        routesLive.setValue(null);
        deviceNameLive.setValue(null);

        // Without both the router and the session manager, no session listener is registered and
        // no current session is replayed.
        boolean isReady = mediaRouter != null && sessionManager != null;

        if (isReady) {
            if (!castFeature.available) {
                castFeature.available = ModuleChecker.isAvailable(castFeature.identifier);
            }
            if (castFeature.available) {
                // The listener is handed over only with a router, a session manager and the
                // feature enabled; release hands it back under the same check.
                sessionManager.addSessionManagerListener(sessionListener, CastSession.class);

                Session activeSession = sessionManager.getCurrentSession();
                // A current session passing isConnected() is replayed through onSessionStarted, which sets CONNECTED and
                // the device name at construction.
                if (activeSession != null && activeSession.isConnected()) {
                    sessionListener.onSessionStarted((CastSession) activeSession, activeSession.getSessionId());
                }
            }
        }
    }

    /*
     * Lifecycle methods
     */

    @Override
    public void onAttach(MediaItemConfig owner) {
        // super.onAttach calls this class's updateVisibility(false). Each attach therefore stops
        // route scanning, hides the cast views, clears pointer-over and resumes playback that a
        // previous show paused.
        super.onAttach(owner);
        
        // IDLE and PLAY events from the playback dispatcher reach this presenter's listener
        // methods until onDetach removes them.
        playbackEvents.addListener(PlaybackEvent.IDLE, this);
        playbackEvents.addListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public void onDetach() {
        // A repeated onAttach reaches here through BasePresenter, so the playback listeners are
        // removed before they are added again.
        super.onDetach();
        
        playbackEvents.removeListener(PlaybackEvent.IDLE, this);
        playbackEvents.removeListener(PlaybackEvent.PLAY, this);
    }

	/**
	 * Shows or hides the cast views, and keeps route scanning, playback and pointer hover in step
	 * with that choice.
	 */
	@Override
	public final void updateVisibility(Boolean isVisible) {

        // Without a router, a session manager and the cast feature (which makes routeCallback)
        // the cast views are always hidden.
        final boolean active = mediaRouter != null && sessionManager != null && routeCallback != null;

        if(active){
            // A null request counts as hide.
            boolean shouldShow = isVisible != null ? isVisible : false;

            // Start/Stop the discovery of cast devices.
            if (shouldShow) {
                if (mediaRouter != null && sessionManager != null) {
                    // The active-scan flag makes the router search for devices while the views are
                    // shown; each route change then reaches routeCallback, which refreshes
                    // routesLive.
                    mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
                }
            } else {
                // Hiding stops discovery, so routesLive keeps its last list but is no longer
                // refreshed.
                mediaRouter.removeCallback(routeCallback);
            }

            // The base publishes to visibilityState only when the value differs from the current
            // one or none is set yet.
            super.updateVisibility(shouldShow);

            // Show or hide the bound views
            ComponentUtils.setAllSuppressed(components, shouldShow);

            // Read before the pause check, so playback is not paused while a Cast session is
            // already connected.
            CastState connectionState = connectionStateLive.getValue();

            // Trace: a show while PLAYING sets playbackState to PLAYING and pauses, and the next
            // hide calls play and resets it to null. A show while PAUSED records PAUSED, and the
            // hide leaves playback paused.
            if (shouldShow) {
                // Playback state at show time, read later to decide whether to resume and by
                // selectRoute. A PLAYING kept from an earlier show stays until a hide resumes it.
                if (playbackState != PlayerState.PLAYING) {
                    playbackState = playerModel.getState();
                }

                // Pause playback
                if (playerModel.getState() == PlayerState.PLAYING && connectionState != CastState.CONNECTED) {
                    controller.pause();
                }
            }

            // playbackState is reset to null before play, so a second hide in a row does not call
            // play again.
            if (!shouldShow && playbackState == PlayerState.PLAYING) {
                playbackState = null;
                controller.play();
            }

            // Set hover
            controlsVisibility.setPointerOver(shouldShow);
        }else {
            // Even a true request publishes false here, because the cast feature, the router or
            // the session manager is missing.
            super.updateVisibility(false);
            // Hide the bound views
            ComponentUtils.setAllSuppressed(components, false);
            // Set hover
            controlsVisibility.setPointerOver(false);
        }
    }

    /*
     * Public API
     */
    public final void selectRoute(MediaRouter.RouteInfo route) {
        // Does nothing after release, when the router and session manager are null. wasPlaying
        // uses the state captured at show time rather than the player's current state, because the
        // show may already have paused playback.
        boolean isReady = mediaRouter != null && sessionManager != null;
        if (isReady) {
            // Remember whether playback was running
            routeTracker.wasPlaying = playbackState == PlayerState.PLAYING;
            mediaRouter.selectRoute(route);
            // Hiding afterwards stops the scan and, if playback was PLAYING at show time, calls
            // controller.play().
            updateVisibility(false);
        }
    }

    public final void disconnect() {
        boolean isReady = mediaRouter != null && sessionManager != null;
        if (isReady) {
            // Unselects the route with the disconnected reason; state and name are then set here
            // directly, without waiting for a session callback.
            mediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
            connectionStateLive.setValue(CastState.DISCONNECTED);
            deviceNameLive.setValue(null);
            // As in selectRoute, the hide resumes playback that was playing when the views were
            // shown.
            updateVisibility(false);
        }
    }

    public final LiveData<List<MediaRouter.RouteInfo>> getRoutes() { return routesLive;}

    public final LiveData<CastState> getConnectionState() {
        return connectionStateLive;
    }

    public final LiveData<String> getDeviceName() {
        return deviceNameLive;
    }

    public final LiveData<Boolean> isCastAvailable() {
        return castAvailable;
    }

	@Override
    public void release() {
        // super.release runs onDetach, which still needs playbackEvents.
        super.release();

        playerModel = null;
        playbackEvents = null;
        controlsVisibility = null;
        // Empties the very list the constructor received, so any caller holding the same list sees
        // it empty too.
        components.clear();
        components = null;

        // routeCallback exists only if the feature check passed. With the router and session
        // manager still present, the constructor registered sessionListener, so both the callback
        // and the listener are handed back here.
        boolean isReady = mediaRouter != null && sessionManager != null && routeCallback != null;

        if (isReady) {
            mediaRouter.removeCallback(routeCallback);
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        }

        // Nulled after the callback and listener are removed; selectRoute, disconnect and
        // onSeekStarted then do nothing.
        mediaRouter = null;
        sessionManager = null;
        routeSelector = null;
        routeCallback = null;
        sessionListener = null;
    }

    /**
     * Config events get no handling here.
     */
    @Override
    public void onConfig(ConfigEvent event) {

    }

    /**
     * Uses the same guard as the other public actions, so after release the flag is left
     * unchanged.
     */
    @Override
    public void onSeekStarted(TimelineEvent event) {
        // Update Cast Button Availability
        boolean isReady = (mediaRouter != null && sessionManager != null);

        if (isReady) {
            // Only ever set to true, and only here on PLAY (whose listener is SeekStartListener);
            // nothing in this class sets it to false.
            castAvailable.setValue( true);
        }
    }
}
