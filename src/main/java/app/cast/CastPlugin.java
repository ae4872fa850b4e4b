package app.cast;

import af.LifecycleObserver;
import af.BackgroundListener;
import af.ForegroundListener;
import af.LifecycleEvent;
import af.StopListener;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import ia.CastEvents;
import ja.CastSessionHandle;
import ja.PlayerManager;
import ja.Session;
import ja.SessionListener;
import qh.MainThreadCall;
import app.events2.EventBus;
import player.events.SetupEvent;
import xe.CastStateListener;
import xe.SessionEvent;
import yg.ErrorListener;

/**
 * Bridges the cast session state to the web player: session callbacks run
 * "playerInstance.plugins.casting.*" calls in the WebView, and the WebView calls back through the
 * methods exposed as "NativeCastPlugin".
 */
public final class CastPlugin implements CastStateListener, ForegroundListener, BackgroundListener, StopListener, LifecycleObserver {

  private final MediaRouter mediaRouter;
  private final ErrorListener castErrorListener;

  public PlayerManager playerManager;
  private WebBridge webEvaluator;
  private Handler mainHandler;

  private CastEvents.Listener castSessionListener;
  /**
   * Whenever the router calls l, the session manager's route is marked selected; the route and
   * reason are not looked at.
   */
  private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
    @Override
    public void l(MediaRouter unusedRouter, MediaRouter.RouteInfo route, int unusedReason) {
      CastPlugin.this.playerManager.getSessionManager().setRouteSelected(true);
    }
  };

  /**
   * Set to true only on session start or resume and cleared on end or failure;
   * onSessionResumed(SessionEvent) reads it to decide whether to restart casting.
   */
  private boolean castingStarted = false;

  public CastPlugin(PlayerManager player,
                    MediaRouter router,
                    WebBridge webEvaluator,
                    Handler mainHandler,
                    LifecycleEventDispatcher lifecycle,
                    EventBus<SetupEvent> eventBus,
                    ErrorListener castErrorListener,
                    WebView webview) {
    playerManager = player;
    this.mediaRouter = router;
    this.webEvaluator = webEvaluator;
    this.mainHandler = mainHandler;
    this.castErrorListener = castErrorListener;

    // WebView methods must be called on the thread that owns the WebView, so the interface is
    // attached from the main handler.
    mainHandler.post(() -> attachJsInterface(webview));

    castSessionListener = new CastEvents.Listener() {
      @Override
      public void onVolumeChanged() {
        // triggerVolumeChanged reads the session and calls into the WebView, so it is posted to
        // the main thread.
        mainHandler.post(() -> triggerVolumeChanged());
      }
    };


    eventBus.addListener(SetupEvent.SETUP, this);

    // in case there is already an active session
    Session session = playerManager.getSessionManager() == null ? null : playerManager.getSessionManager().getCurrentSession();
    // A session that exists but has ended does not count, so resumeCasting is sent only for a live
    // session.
    boolean hasValidSession = session != null && !session.isEnded();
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
  public void stopListening() {
    // Unlike the lookups below, this does not check getSessionManager() for null, so it must be
    // non-null when this is called.
    playerManager.getSessionManager().removeSessionListener(sessionListener, CastSessionHandle.class);
  }

  @Override
  public void onSessionResumed(SessionEvent event) {
    if (castingStarted) {// start casting again if a cast session was started before
      webEvaluator.evaluator.evaluate(startJsPrefix + "startCasting();", true, true);
    }
  }

  @Override
  public void onBackgrounded2() {
    // Tells the web player that the app is in the background ("true" argument).
    mainHandler.post(() -> notifyBackgrounded(true));
  }

  @Override
  public void onStopped() {
    // Stopping is reported to the web player the same way as backgrounding.
    mainHandler.post(() -> notifyBackgrounded(true));
  }

  @Override
  public void onForegrounded() {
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
    return new MainThreadCall<>(mainHandler, () -> {
      CastSessionHandle session = playerManager.getSessionManager() == null ? null : playerManager.getSessionManager().getCurrentSession();
      String jsonResult = null;
      // Returns null when there is no session, media status or media info; otherwise it returns
      // the content id as a string.
      if (session != null && session.getMediaStatus() != null && session.getMediaStatus().getMediaInfo() != null) {
        jsonResult = session.getMediaStatus().getMediaInfo().getContentId().toString();
      }
      return jsonResult;
    }).get();
  }

  @JavascriptInterface
  public String getDeviceName() {
    return new MainThreadCall<>(mainHandler, () -> {
      CastSessionHandle session =
          playerManager.getSessionManager() == null ? null : playerManager.getSessionManager().getCurrentSession();
      if (session != null) {
        CastDevice device = session.getCastDevice();
        if (device != null) {
          return device.I();
        }
      }
      // With no session or device, JS receives an empty string rather than null.
      return "";
    }).get();
  }

  @JavascriptInterface
  public boolean isActive() {
    return new MainThreadCall<>(
        mainHandler,
        () -> {
          Session castSession =
              playerManager.getSessionManager() == null ? null : playerManager.getSessionManager().getCurrentSession();
          return castSession != null && !castSession.isEnded();
        })
        .get();
  }

  @JavascriptInterface
  public boolean isAvailable() {
    // Cast state 1 is the only value reported as unavailable.
    return new MainThreadCall<>(mainHandler, () -> (playerManager.getCastState() != 1)).get();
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
    playerManager.getSessionManager().removeSessionListener(sessionListener, CastSessionHandle.class);
    playerManager.getSessionManager().addSessionListener(sessionListener, CastSessionHandle.class);
  }

  // Needs to run on main thread
  private void unregisterSessionListener() {
    playerManager.getSessionManager().removeSessionListener(sessionListener, CastSessionHandle.class);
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
    CastSessionHandle session = playerManager.getSessionManager() == null ? null : playerManager.getSessionManager().getCurrentSession();
    // This runs only from castSessionListener, which is attached in onSessionStarted and detached
    // in onSessionEnded, so a current session is expected here.
    webEvaluator.evaluator.evaluate(startJsPrefix + "triggerVolumeChanged(" + session.getVolume() + ");", true, true);
  }

  private static final String startJsPrefix = "playerInstance.plugins.casting.";

  private final String startErrorMessage = "Failed to start cast session";
  private final String resumeErrorMessage = "Failed to resume cast session";
  private final String mediaErrorMessage = "Could not cast the chosen media file";
  private final String playbackErrorMessage = "Encountered error with cast playback";

  private final SessionListener<CastSessionHandle> sessionListener = new SessionListener<CastSessionHandle>() {
    @Override
    public void onSessionResumed(CastSessionHandle session, boolean wasSuspended) {
      webEvaluator.evaluator.evaluate(startJsPrefix + "resumeCasting();", true, true);
      // Marking casting as started lets a later onSessionResumed(SessionEvent) send startCasting
      // again.
      castingStarted = true;
    }

    @Override
    public void onSessionResumeFailed(CastSessionHandle session, int error) {
      castingStarted = false;
      castErrorListener.onError(resumeErrorMessage, error);
    }

    @Override
    public void onSessionEnded(CastSessionHandle session, int errorCode) {
      webEvaluator.evaluator.evaluate(startJsPrefix + "stopCasting();", true, true);
      // The route callback was registered on the main thread in onSessionStarting, so it is
      // removed there as well.
      mainHandler.post(() -> unregisterRouteCallback());
      castingStarted = false;
      // Stop listening for volume changes
      session.removeEventListener(castSessionListener);

      // Media errors get their own message; code 8 is not reported.
      switch (errorCode) {
        case 2104:
        case 2003:
          castErrorListener.onError(mediaErrorMessage, errorCode);
          break;
        default:
          // Every code other than 2104, 2003 and 8 is reported with the playback message.
          if (errorCode != 8 || errorCode == 7) {
            castErrorListener.onError(playbackErrorMessage, errorCode);
          }
      }
    }

    @Override
    public void onSessionSuspended(CastSessionHandle session, int reason) {
      // Nothing to do here
    }

    @Override
    public void onSessionStarting(CastSessionHandle session) {
      // The route callback is registered once a session begins starting and stays registered until
      // onSessionEnded.
      mainHandler.post(() -> registerRouteCallback());

    }

    @Override
    public void onSessionStartFailed(CastSessionHandle session, int error) {
      castingStarted = false;
      castErrorListener.onError(startErrorMessage, error);
    }

    @Override
    public void onSessionStarted(CastSessionHandle session, String sessionId) {
      webEvaluator.evaluator.evaluate(startJsPrefix + "startCasting();", true, true);
      castingStarted = true;

      // Start listening for volume changes
      session.addEventListener(castSessionListener);
    }

    @Override
    public void onSessionEnding(CastSessionHandle session) {
      // Nothing to do here
    }

    @Override
    public void onSessionResuming(CastSessionHandle session, String sessionId) {
      // Nothing to do here
    }
  };
}
