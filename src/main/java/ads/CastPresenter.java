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

import app.event.SeekEvent;
import app.event.ConfigEvent;

import app.events2.ControlsEventDispatcher;
import app.events2.EventBus;

import controls.ControlView;
import controls.ControlsVisibilityController;
import controls.ComponentUtils;

import features.Feature;
import features.FeatureDetector;

import playback.CastRouteTracker;
import app.webplayer.PlayerModel;

import player.PlayerState;
import player.events.PlaybackEvent;
import player.webview.PlayerController;

import state.CastState;

import ui.ControlsOwner;

import java.util.ArrayList;
import java.util.List;

import app.playback.listeners.PlaylistEventListener;
import app.playback.listeners.SeekStartListener;

public final class CastPresenter extends BasePresenter implements PlaylistEventListener, SeekStartListener {

    private final PlayerController controller;
    private PlayerModel routeSource;

    private List<ControlView> overlayRoutes;
    private MediaRouter mediaRouter;
    private SessionManager sessionManager;
    private EventBus castBus;
    private ControlsVisibilityController overlay;
    private MediaRouteSelector routeSelector2;
    private MutableLiveData<List<MediaRouter.RouteInfo>> routesLive;
    private MutableLiveData<CastState> connectionStateLive;
    private MutableLiveData<String> deviceNameLive;
    private MutableLiveData<Boolean> castAvailable;
    private MediaRouter.Callback routeCallback;
    private SessionManagerListener<CastSession> sessionListener;
    private CastRouteTracker routeTracker;
    private PlayerState playbackState;

    public CastPresenter(
            ControlsEventDispatcher controlsEventDispatcher,
            PlayerController controller,
            PlayerModel routeSource,
            List<ControlView> overlayRoutes,
            ControlsVisibilityController overlay,
            MediaRouter mediaRouter,
            SessionManager sessionManager,
            EventBus castBus,
            CastRouteTracker routeTracker
    ) {
        super(controlsEventDispatcher);

        this.controller = controller;
        this.routeSource = routeSource;
        this.overlayRoutes = overlayRoutes;
        this.overlay = overlay;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.castBus = castBus;
        this.routeTracker = routeTracker;

        // Cache whether the Chromecast feature is available
        Feature castFeature = Feature.CHROMECAST;
        // The flag lives on the shared CHROMECAST constant: once detected true it stays cached,
        // while false is detected again on every construction.
        if (!castFeature.enabled) {
            castFeature.enabled = FeatureDetector.isAvailable(castFeature.dependency);
        }

        // When the feature is off, sessionListener, routeCallback and routeSelector2 stay null.
        if (castFeature.enabled) {
            //region Cast listener

            sessionListener = new SessionManagerListener<CastSession>() {

                // The device name is null when the session has no device.
                private void onSessionStarting(CastSession session) {
                    CastDevice device = session.getCastDevice();
                    String castDeviceName = device != null ? device.I() : null;

                    deviceNameLive.o(castDeviceName);
                    connectionStateLive.o(CastState.CONNECTING);
                }

                private void onSessionConnected(CastSession session) {
                    CastDevice device = session.getCastDevice();
                    String castDeviceName = device != null ? device.I() : null;

                    deviceNameLive.o(castDeviceName);
                    connectionStateLive.o(CastState.CONNECTED);
                }

                @Override
                public void d(CastSession session, int error) {
                    // ERROR is followed by DISCONNECTED, so after a failure the last state is
                    // DISCONNECTED with no device name.
                    connectionStateLive.o(CastState.ERROR);
                    deviceNameLive.o(null);
                    connectionStateLive.o(CastState.DISCONNECTED);
                }

                @Override
                public void a(CastSession session, boolean reopen) {
                    onSessionConnected(session);
                }

                @Override
                public void e(CastSession session, String sessionId) {
                    onSessionStarting(session);
                }

                @Override
                public void g(CastSession session, int reason) {
                    connectionStateLive.o(CastState.DISCONNECTED);
                    deviceNameLive.o(null);
                    connectionStateLive.o(CastState.DISCONNECTED);
                }

                @Override
                public void c(CastSession session) {}

                @Override
                public void i(CastSession session, int error) {
                    connectionStateLive.o(CastState.ERROR);
                    deviceNameLive.o(null);
                    connectionStateLive.o(CastState.DISCONNECTED);
                }

                @Override
                public void f(CastSession session, int code) {}

                @Override
                public void h(CastSession session) {
                    onSessionStarting(session);
                }

                @Override
                public void b(CastSession session, String id) {
                    onSessionConnected(session);
                }
            };

            // endregion

            //region Media router callback

            routeCallback = new MediaRouter.Callback() {

                @Override
                public void e(MediaRouter router, MediaRouter.RouteInfo info) {
                    super.e(router, info);
                    // The same guard is in all three route callbacks; once release has cleared the
                    // fields, late callbacks do nothing.
                    boolean canCast = CastPresenter.this.mediaRouter != null && CastPresenter.this.sessionManager != null;

                    if (!canCast) return;

                    // Refresh routes by filtering only Cast-capable ones
                    List<MediaRouter.RouteInfo> rawRoutes = CastPresenter.this.mediaRouter.getRoutes();
                    List<MediaRouter.RouteInfo> castRoutes = new ArrayList<>();
                    for (MediaRouter.RouteInfo r : rawRoutes) {
                        // Keeps only routes whose extras hold a CastDevice and drops duplicates;
                        // the list is rebuilt in full on every callback.
                        if (CastDevice.getFromBundle(r.getExtras()) != null && !castRoutes.contains(r)) {
                            castRoutes.add(r);
                        }
                    }

                    routesLive.o(castRoutes);
                }

                @Override
                public void g(MediaRouter router, MediaRouter.RouteInfo info) {
                    super.g(router, info);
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

                    routesLive.o(castRoutes);
                }

                @Override
                public void d(MediaRouter router, MediaRouter.RouteInfo info) {
                    super.d(router, info);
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

                    routesLive.o(castRoutes);
                }
            };

            // endregion

            routeSelector2 = new MediaRouteSelector.Builder().addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build();
        }

        // These must exist before the call to sessionListener.b below, which writes deviceNameLive
        // and connectionStateLive.
        castAvailable = new MutableLiveData<>();
        routesLive    = new MutableLiveData<>();
        connectionStateLive = new MutableLiveData<>();
        deviceNameLive = new MutableLiveData<>();

        routesLive.o(null);
        deviceNameLive.o(null);

        boolean isReady = mediaRouter != null && sessionManager != null;

        if (isReady) {
            if (!castFeature.enabled) {
                castFeature.enabled = FeatureDetector.isAvailable(castFeature.dependency);
            }
            if (castFeature.enabled) {
                // The listener is handed over only with a router, a session manager and the
                // feature enabled; release hands it back under the same router and manager check.
                sessionManager.a(sessionListener, CastSession.class);

                Session activeSession = sessionManager.getCurrentSession();
                // A current session passing d() is replayed through b, which sets CONNECTED and
                // the device name at construction.
                if (activeSession != null && activeSession.d()) {
                    sessionListener.b((CastSession) activeSession, activeSession.b());
                }
            }
        }
    }

    /*
     * Lifecycle methods
     */

    @Override
    public void onAttach(ControlsOwner owner) {
        super.onAttach(owner);
        
        castBus.a(PlaybackEvent.IDLE, this);
        castBus.a(PlaybackEvent.PLAY, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        
        castBus.c(PlaybackEvent.IDLE, this);
        castBus.c(PlaybackEvent.PLAY, this);
    }

	@Override
	public final void updateVisibility(Boolean isVisible) {

        // Without a router and session manager the cast views are always hidden.
        final boolean active = mediaRouter != null && sessionManager != null;

        if(active){
            boolean shouldShow = isVisible != null ? isVisible : false;

            // Start/Stop the discovery of cast devices.
            if (shouldShow) {
                if (mediaRouter != null && sessionManager != null) {
                    // Active scanning runs only while the views are shown; the callback is removed
                    // again when they hide.
                    mediaRouter.addCallback(routeSelector2, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
                }
            } else {
                mediaRouter.removeCallback(routeCallback);
            }

            super.updateVisibility(shouldShow);

            // Show or hide the bound views
            ComponentUtils.setAllVisible(overlayRoutes, shouldShow);

            CastState connectionState = connectionStateLive.getValue();

            if (shouldShow) {
                // Playback state at show time, read later to decide whether to resume and by
                // selectRoute.
                playbackState = routeSource.getState();

                // Pause playback
                if (routeSource.getState() == PlayerState.PLAYING && connectionState != CastState.CONNECTED) {
                    // Pauses only when playing and not already connected to a cast device.
                    controller.pause();
                }
            }

            // Resumes only if playback was running at show time; clearing playbackState stops a
            // second hide from resuming again.
            if (!shouldShow && playbackState == PlayerState.PLAYING) {
                playbackState = null;
                controller.play();
            }

            // Set hover
            overlay.setPointerOver(shouldShow);
        }else {
            super.updateVisibility(false);
            // Hide the bound views
            ComponentUtils.setAllVisible(overlayRoutes, false);
            // Set hover
            overlay.setPointerOver(false);
        }
    }

    /*
     * Public API
     */
    public final void selectRoute(MediaRouter.RouteInfo route) {
        boolean isReady = mediaRouter != null && sessionManager != null;
        if (isReady) {
            // Remember whether playback was running
            routeTracker.wasPlaying = playbackState == PlayerState.PLAYING;
            mediaRouter.q(route);
            updateVisibility(false);
        }
    }

    public final void disconnect() {
        boolean isReady = mediaRouter != null && sessionManager != null;
        if (isReady) {
            mediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
            // DISCONNECTED is set right away instead of waiting for the session listener.
            connectionStateLive.o(CastState.DISCONNECTED);
            deviceNameLive.o(null);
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
        // super.release runs onDetach, which still needs castBus.
        super.release();

        routeSource = null;
        castBus = null;
        overlay = null;
        // The list given to the constructor is emptied in place, not just dropped.
        overlayRoutes.clear();
        overlayRoutes = null;

        boolean isReady = mediaRouter != null && sessionManager != null;

        if (isReady) {
            // Callbacks are removed before the fields are cleared, while the router and manager
            // are still reachable.
            mediaRouter.removeCallback(routeCallback);
            sessionManager.e(sessionListener, CastSession.class);
        }

        mediaRouter = null;
        sessionManager = null;
        routeSelector2 = null;
        routeCallback = null;
        sessionListener = null;
    }

    @Override
    public void onPlaylistEvent(ConfigEvent event2) {

    }

    @Override
    public void onSeekStarted(SeekEvent event) {
        // Update Cast Button Availability
        boolean isReady = (mediaRouter != null && sessionManager != null);

        if (isReady) {
            // Only ever set to true, and only here on seek start; nothing in this class sets it to
            // false.
            castAvailable.o( true);
        }
    }
}
