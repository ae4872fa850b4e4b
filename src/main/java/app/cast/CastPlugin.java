package app.cast;

import app.lifecycle.BufferListener;
import app.lifecycle.HostPausedListener;
import app.lifecycle.HostResumedListener;
import app.lifecycle.LifecycleEvent;
import app.lifecycle.HostHiddenListener;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import jsbridge.CastScriptBridge;
import app.events2.EventBus;
import app.webplayer.ScriptHolder;
import player.events.SetupEvent;
import setup.SetupListener;
import app.setup.SetupInfo;
import threading.HandlerCall;

/**
 * Bridges the cast session state to the web player: session callbacks run
 * "playerInstance.plugins.casting.*" calls in the WebView, and the WebView calls back through the
 * methods exposed as "NativeCastPlugin".
 */
public final class CastPlugin implements SetupListener, HostResumedListener, HostPausedListener, HostHiddenListener, BufferListener {

  private final MediaRouter mediaRouter;
  private final CastScriptBridge castErrorListener;

  public CastContext castContext;
  private ScriptHolder webEvaluator;
  private Handler mainHandler;

  private Cast.Listener castSessionListener;
  /**
   * Whenever the router unselects a route, the current session is ended and the receiver
   * stopped; the route and reason are not looked at.
   */
  private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
    @Override
    public void onRouteUnselected(MediaRouter unusedRouter, MediaRouter.RouteInfo route, int unusedReason) {
      CastPlugin.this.castContext.getSessionManager().endCurrentSession(true);
    }
  };

  /**
   * Set to true only on session start or resume and cleared on end or failure;
   * onSetup(SetupInfo) reads it to decide whether to restart casting.
   */
  private boolean castingStarted = false;

  public CastPlugin(CastContext castContext,
                    MediaRouter router,
                    ScriptHolder webEvaluator,
                    Handler mainHandler,
                    LifecycleEventDispatcher lifecycle,
                    EventBus<SetupEvent> eventBus,
                    CastScriptBridge castErrorListener,
                    WebView webview) {
    this.castContext = castContext;
    this.mediaRouter = router;
    this.webEvaluator = webEvaluator;
    this.mainHandler = mainHandler;
    this.castErrorListener = castErrorListener;

    // WebView methods must be called on the thread that owns the WebView, so the interface is
    // attached from the main handler.
    mainHandler.post(() -> attachJsInterface(webview));

    castSessionListener = new Cast.Listener() {
      @Override
      public void onVolumeChanged() {
        // triggerVolumeChanged reads the session and calls into the WebView, so it is posted to
        // the main thread.
        mainHandler.post(() -> triggerVolumeChanged());
      }
    };


    eventBus.addListener(SetupEvent.SETUP, this);

    // in case there is already an active session
    Session session = castContext.getSessionManager() == null ? null : castContext.getSessionManager().getCurrentCastSession();
    // A session that exists but has ended does not count, so resumeCasting is sent only for a live
    // session.
    boolean hasValidSession = session != null && !session.isDisconnected();
    if (hasValidSession) {
      webEvaluator.evaluator.evaluate(startJsPrefix + "resumeCasting();", true, true);
    }

    lifecycle.addObserver(LifecycleEvent.ON_RESUME, this);
    lifecycle.addObserver(LifecycleEvent.ON_PAUSE, this);
    lifecycle.addObserver(LifecycleEvent.ON_STOP, this);
    lifecycle.addObserver(LifecycleEvent.ON_DESTROY, this);
  }

  private void attachJsInterface(WebView webview) {
    webview.addJavascriptInterface(this, "NativeCastPlugin");
  }

  @Override
  public void onHostDestroyed() {
    // Unlike the lookups below, this does not check getSessionManager() for null, so it must be
    // non-null when this is called.
    castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
  }

  @Override
  public void onSetup(SetupInfo event) {
    if (castingStarted) {// start casting again if a cast session was started before
      webEvaluator.evaluator.evaluate(startJsPrefix + "startCasting();", true, true);
    }
  }

  @Override
  public void onHostPaused() {
    // Tells the web player that the app is in the background ("true" argument).
    mainHandler.post(() -> notifyBackgrounded(true));
  }

  @Override
  public void onHostHidden() {
    // Stopping is reported to the web player the same way as backgrounding.
    mainHandler.post(() -> notifyBackgrounded(true));
  }

  @Override
  public void onHostResumed() {
    // Tells the web player that the app is in the foreground again ("false" argument).
    mainHandler.post(() -> notifyBackgrounded(false));
  }

  /**
   * For example, true builds "playerInstance.plugins.casting.onBackgrounded(true);".
   */
  private void notifyBackgrounded(boolean backgrounded) {
    webEvaluator.evaluator.evaluate(startJsPrefix + "onBackgrounded(" + backgrounded + ");", true, true);
  }

  // JS API; the lookup is executed on the main thread
  @JavascriptInterface
  public String getMediaClientCurrentItemJsonString() {
    // WebView calls JavaScript interface methods on a background thread, so the lookup is handed
    // to the main handler, and get() returns its result.
    return new HandlerCall<>(mainHandler, () -> {
      CastSession session = castContext.getSessionManager() == null ? null : castContext.getSessionManager().getCurrentCastSession();
      String jsonResult = null;
      // Returns null when there is no session, media status, media info or item; otherwise it
      // returns the item's JSON that CastPlayer loaded as the media's custom data.
      if (session != null && session.getRemoteMediaClient() != null && session.getRemoteMediaClient().getMediaStatus() != null && session.getRemoteMediaClient().getMediaStatus().getMediaInfo() != null && session.getRemoteMediaClient().getMediaStatus().getMediaInfo().getCustomData() != null) {
        jsonResult = session.getRemoteMediaClient().getMediaStatus().getMediaInfo().getCustomData().toString();
      }
      return jsonResult;
    }).get();
  }

  @JavascriptInterface
  public String getDeviceName() {
    return new HandlerCall<>(mainHandler, () -> {
      CastSession session =
          castContext.getSessionManager() == null ? null : castContext.getSessionManager().getCurrentCastSession();
      if (session != null) {
        CastDevice device = session.getCastDevice();
        if (device != null) {
          return device.getFriendlyName();
        }
      }
      // With no session or device, JS receives an empty string rather than null.
      return "";
    }).get();
  }

  @JavascriptInterface
  public boolean isActive() {
    return new HandlerCall<>(
        mainHandler,
        () -> {
          Session castSession =
              castContext.getSessionManager() == null ? null : castContext.getSessionManager().getCurrentCastSession();
          return castSession != null && !castSession.isDisconnected();
        })
        .get();
  }

  @JavascriptInterface
  public boolean isAvailable() {
    // Cast state 1 is the only value reported as unavailable.
    return new HandlerCall<>(mainHandler, () -> (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE)).get();
  }

  @JavascriptInterface
  public void addSessionManagerListener() {
    mainHandler.post(() -> registerSessionListener());
  }

  @JavascriptInterface
  public void removeSessionManagerListener() {
    mainHandler.post(() -> unregisterSessionListener());
  }

  // Needs to run on main thread
  private void registerSessionListener() {
    // Removing the listener before adding it keeps it registered at most once when JS calls
    // addSessionManagerListener repeatedly.
    castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
    castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
  }

  // Needs to run on main thread
  private void unregisterSessionListener() {
    castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
  }

  // Needs to run on main thread
  private void registerRouteCallback() {
    // Removing the callback first keeps it registered at most once across repeated session starts.
    mediaRouter.removeCallback(routeCallback);

    // Only routes that support the remote playback control category reach routeCallback.
    MediaRouteSelector selector = new MediaRouteSelector.Builder()
        .addControlCategory("android.media.intent.category.REMOTE_PLAYBACK")
        .build();
    mediaRouter.addCallback(selector, routeCallback);
  }

  // Needs to run on main thread
  private void unregisterRouteCallback() {
    mediaRouter.removeCallback(routeCallback);
  }

  // Reports the current cast volume to the web player
  private void triggerVolumeChanged() {
    CastSession session = castContext.getSessionManager() == null ? null : castContext.getSessionManager().getCurrentCastSession();
    // This runs only from castSessionListener, which is attached in onSessionStarted and detached
    // in onSessionEnded, so a current session is expected here.
    webEvaluator.evaluator.evaluate(startJsPrefix + "triggerVolumeChanged(" + session.getVolume() + ");", true, true);
  }

  private static final String startJsPrefix = "playerInstance.plugins.casting.";

  private final String startErrorMessage = "Failed to start cast session";
  private final String resumeErrorMessage = "Failed to resume cast session";
  private final String mediaErrorMessage = "Could not cast the chosen media file";
  private final String playbackErrorMessage = "Encountered error with cast playback";

  private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
      webEvaluator.evaluator.evaluate(startJsPrefix + "resumeCasting();", true, true);
      // Marking casting as started lets a later onSetup(SetupInfo) send startCasting
      // again.
      castingStarted = true;
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
      castingStarted = false;
      castErrorListener.onError(resumeErrorMessage, error);
    }

    @Override
    public void onSessionEnded(CastSession session, int errorCode) {
      webEvaluator.evaluator.evaluate(startJsPrefix + "stopCasting();", true, true);
      // The route callback was registered on the main thread in onSessionStarting, so it is
      // removed there as well.
      mainHandler.post(() -> unregisterRouteCallback());
      castingStarted = false;
      // Stop listening for volume changes
      session.removeCastListener(castSessionListener);

      // Media errors get their own message; code 8 is not reported.
      switch (errorCode) {
        case CastStatusCodes.MEDIA_ERROR:
        case CastStatusCodes.NOT_ALLOWED:
          castErrorListener.onError(mediaErrorMessage, errorCode);
          break;
        default:
          // Every code other than 2104, 2003 and 8 is reported with the playback message.
          if (errorCode != CastStatusCodes.INTERNAL_ERROR || errorCode == CastStatusCodes.NETWORK_ERROR) {
            castErrorListener.onError(playbackErrorMessage, errorCode);
          }
      }
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
      // Nothing to do here
    }

    @Override
    public void onSessionStarting(CastSession session) {
      // The route callback is registered once a session begins starting and stays registered until
      // onSessionEnded.
      mainHandler.post(() -> registerRouteCallback());

    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
      castingStarted = false;
      castErrorListener.onError(startErrorMessage, error);
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
      webEvaluator.evaluator.evaluate(startJsPrefix + "startCasting();", true, true);
      castingStarted = true;

      // Start listening for volume changes
      session.addCastListener(castSessionListener);
    }

    @Override
    public void onSessionEnding(CastSession session) {
      // Nothing to do here
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
      // Nothing to do here
    }
  };
}
