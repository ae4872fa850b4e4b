package controls;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import ads.AdViewModel;
import ads.PlayerViewModel;

import ads.AdClient;

import app.event.CueEvent;
import app.event.ConfigEvent;
import app.event.ErrorEvent;
import app.event.LiveEvent;
import app.event.RequestEvent;
import app.event.ResumeEvent;
import app.event.SourceEvent;
import app.event.TimelineEvent;

import app.events2.AdEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.PlaylistEventDispatcher;

import app.playback.listeners.ConfigListener;
import app.playback.listeners.CueListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.LiveListener;
import app.playback.listeners.RequestListener;
import app.playback.listeners.ResumeListener;
import app.playback.listeners.SourceListener;
import app.playback.listeners.SeekStartListener;

import app.lifecycle.BufferListener;
import app.lifecycle.LifecycleEvent;

import player.events.AdEvent;
import player.events.CastEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles visibility of player controls, and states in which visibility should change.  Listens to playback, playlist,
 * ad and cast events, takes hover, focus and settings menu state from the UI, and tells the registered listeners
 * when to show or hide themselves.
 */
public final class ControlsVisibilityController  implements AccessibilityManager.AccessibilityStateChangeListener, BufferListener, SourceListener, CueListener, LiveListener, ErrorListener, ConfigListener, RequestListener, SeekStartListener, ResumeListener, AutoHideTarget {

	/**
	 * 5000 ms is the base timeout with accessibility on; 2000 ms is used with it off.
	 */
	private static final int DEFAULT_TIMEOUT_MILLIS = 5000;
	private static final int SHORT_TIMEOUT_MILLIS = 2000;
	/**
	 * Static fields, so timeouts are shared by every instance. Each construction can replace
	 * defaultTimeoutMillis for all of them.
	 */
	private static int defaultTimeoutMillis = DEFAULT_TIMEOUT_MILLIS;
	private static int timeoutMillis = SHORT_TIMEOUT_MILLIS;

	public Handler handler;
	private PlaybackEventDispatcher playerEvents;
	private PlaylistEventDispatcher playlistEvents;
	private AdEventDispatcher adEvents;
	private CastEventDispatcher castEvents;
	private AccessibilityManager accessibilityManager;

	public Runnable autoHideTask;
	/**
	 * Whether the pointer is over the player.
	 */
	public boolean pointerOver;
	/**
	 * Whether the player is focused.
	 */
	public boolean focused;
	/**
	 * Tells us settings menu is open
	 */
	public boolean settingsOpen;
	/**
	 * While set, controls are kept visible and not auto-hidden.
	 */
	public boolean castActive;
	/**
	 * Controls only auto-hide while this is set.
	 */
	boolean playing;
	/**
	 * TRUE when playing VAST ads, which UI uniquely handles.
	 */
	private boolean isVast;
	/**
	 * True when playing IMA/IMA DAI, which UI uniquely handles
	 */
	boolean isImaAd = false;

	/**
	 * List of observers to be notified with changes to the control visibility controller's state.
	 */
	public List<ControlsVisibilityController.ControlsVisibilityListener> listeners = new ArrayList<>();

	public ControlsVisibilityController(LifecycleEventDispatcher lifecycleDispatcher, Handler handler, PlaybackEventDispatcher playerEvents, PlaylistEventDispatcher playlistEvents, AdEventDispatcher adEvents, CastEventDispatcher castEvents, AccessibilityManager accessibilityManager) {
		this.handler = handler;
		this.playerEvents = playerEvents;
		this.playlistEvents = playlistEvents;
		this.adEvents = adEvents;
		this.castEvents = castEvents;
		this.accessibilityManager = accessibilityManager;

		// On API 29 and up, the default becomes the system's recommended timeout for content with
		// icons and controls. Below that, 5000 ms stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			defaultTimeoutMillis = accessibilityManager.getRecommendedTimeoutMillis(defaultTimeoutMillis, AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_CONTROLS);
		}

		lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
		// Called once before registering, so timeoutMillis matches the current accessibility state
		// from the start.
		onAccessibilityStateChanged(this.accessibilityManager.isEnabled());
		this.accessibilityManager.addAccessibilityStateChangeListener(this);

		playerEvents.addListener(PlaybackEvent.PLAY, this);
		playerEvents.addListener(PlaybackEvent.ERROR, this);
		playerEvents.addListener(PlaybackEvent.PAUSE, this);
		playerEvents.addListener(PlaybackEvent.IDLE, this);
		playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
		adEvents.addListener(AdEvent.AD_BREAK_START, this);
		adEvents.addListener(AdEvent.AD_BREAK_END, this);
		this.castEvents.addListener(CastEvent.CAST, this);
	}

	/**
	 * Removes any pending hide before posting, so at most one auto-hide is pending.
	 */
	private void restartAutoHideTimer() {
		if (autoHideTask != null) {
			handler.removeCallbacks(autoHideTask);
		}
		autoHideTask = this::onAutoHideTimeout;
		handler.postDelayed(autoHideTask, timeoutMillis);
	}

	/**
	 * Hides only if playing is set and the pointer, focus and castActive do not hold the
	 * controls. While settings are open, PlayerViewModel listeners stay shown.
	 */
	private void onAutoHideTimeout() {
		// Abort if conditions weren't appropriate to hide controls
		if (!playing || pointerOver || focused || castActive) {
			return;
		}

		for (ControlsVisibilityListener listener : listeners) {
			if (settingsOpen && listener instanceof PlayerViewModel) {
				continue;
			}
			listener.hide();
		}
	}

	@Override
	public final void onCue(CueEvent cueEvent) {
		playing = true;
		// Both flags are recomputed from the cue's client. Clients other than VAST, IMA and
		// IMA_DAI leave both false.
		isVast = cueEvent.getCue() == AdClient.VAST;
		isImaAd = cueEvent.getCue() == AdClient.IMA || cueEvent.getCue() == AdClient.IMA_DAI;
		for (ControlsVisibilityListener listener : listeners) {
			listener.hide();
		}
	}

	@Override
	public final void onLive(LiveEvent liveEvent) {
		// An active cast session keeps controls up: every listener except AdViewModel is shown.
		// Otherwise the hide timer restarts.
		castActive = liveEvent.isSeekable();
		if (castActive) {
			for (ControlsVisibilityListener listener : listeners) {
				if (!(listener instanceof AdViewModel)) {
					listener.show();
				}
			}
		} else {
			restartAutoHideTimer();
		}
	}

	@Override
	public final void onError(ErrorEvent errorEvent) {
		// After an error, controls are shown only if settings are open or castActive is set.
		playing = false;
		if (settingsOpen || castActive) {
			for (ControlsVisibilityListener listener : listeners) {
				if (!(listener instanceof AdViewModel)) {
					listener.show();
				}
			}
		}
	}

	public final void setPointerOver(boolean pointerOver) {
		this.pointerOver = pointerOver;
		updateVisibility(pointerOver);
	}

	/**
	 * visible false, or any IMA ad, only restarts the timer, so the hide is deferred. visible true
	 * cancels the pending hide. During VAST only AdViewModel listeners are shown; otherwise all
	 * others are.
	 */
	public final void updateVisibility(boolean visible) {
		if (!visible || isImaAd) {
			if (autoHideTask != null) {
				handler.removeCallbacks(autoHideTask);
			}
			autoHideTask = this::onAutoHideTimeout;
			handler.postDelayed(autoHideTask, timeoutMillis);
		} else {
			if (autoHideTask != null) {
				handler.removeCallbacks(autoHideTask);
			}
			if (isVast) {
				for (ControlsVisibilityListener listener : listeners) {
					if (listener instanceof AdViewModel) {
						listener.show();
					}
				}
			} else {
				for (ControlsVisibilityListener listener : listeners) {
					if (!(listener instanceof AdViewModel)) {
						listener.show();
					}
				}
			}
		}
	}

	@Override
	public final void onSeekStarted(TimelineEvent timelineEvent) {
		// Restarts the timer rather than hiding at once.
		playing = true;
		isVast = false;
		restartAutoHideTimer();
	}

	public final void setSettingsOpen(boolean settingOpen) {
		this.settingsOpen = settingOpen;
		if (settingOpen) {
			for (ControlsVisibilityListener listener : listeners) {
				// Opening shows PlayerViewModel listeners, or all non-ad listeners when
				// castActive is set. Closing restarts the timer.
				if ((listener instanceof PlayerViewModel || castActive) && !(listener instanceof AdViewModel)) {
					listener.show();
				}
			}
		} else {
			if (autoHideTask != null) {
				handler.removeCallbacks(autoHideTask);
			}
			autoHideTask = this::onAutoHideTimeout;
			handler.postDelayed(autoHideTask, timeoutMillis);
		}
	}

	@Override
	public final void onConfig(ConfigEvent configEvent) {
		playing = false;
		if (settingsOpen || castActive) {
			for (ControlsVisibilityListener listener : listeners) {
				// With castActive, every listener is shown, ad ones included. Otherwise
				// PlayerViewModel and AdViewModel listeners are skipped.
				if (castActive || !(listener instanceof PlayerViewModel || listener instanceof AdViewModel)) {
					listener.show();
				}
			}
		}
	}

	@Override
	public final void onResume(ResumeEvent resumeEvent) {
		playing = false;
		isVast = false;
		if (settingsOpen || castActive) {
			for (ControlsVisibilityListener listener : listeners) {
				if (!(listener instanceof AdViewModel)) {
					listener.show();
				}
			}
		}
	}

	/**
	 * Removes every event listener added in the constructor, plus the accessibility listener.
	 */
	@Override
	public final void onHostDestroyed() {
		playerEvents.removeListener(PlaybackEvent.PLAY, this);
		playerEvents.removeListener(PlaybackEvent.ERROR, this);
		playerEvents.removeListener(PlaybackEvent.PAUSE, this);
		playerEvents.removeListener(PlaybackEvent.IDLE, this);
		playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
		adEvents.removeListener(AdEvent.AD_BREAK_START, this);
		adEvents.removeListener(AdEvent.AD_BREAK_END, this);
		castEvents.removeListener(CastEvent.CAST, this);
		accessibilityManager.removeAccessibilityStateChangeListener(this);
		if (autoHideTask != null) {
			handler.removeCallbacks(autoHideTask);
		}
	}

	@Override
	public final void onAccessibilityStateChanged(boolean enabled) {
		if (enabled) {
			// Takes effect at the next scheduling; a hide already posted keeps its old delay.
			timeoutMillis = defaultTimeoutMillis;
		} else {
			timeoutMillis = SHORT_TIMEOUT_MILLIS;
		}
	}

	@Override
	public final void onRequest(RequestEvent requestEvent) {
		playing = false;
		if (settingsOpen || castActive) {
			for (ControlsVisibilityListener listener : listeners) {
				if (!(listener instanceof AdViewModel)) {
					listener.show();
				}
			}
		}
	}

	@Override
	public final void onSource(SourceEvent sourceEvent) {
		// A new source shows all non-ad listeners and clears the VAST and IMA flags.
		playing = true;
		isVast = false;
		for (ControlsVisibilityListener listener : listeners) {
			if (!(listener instanceof AdViewModel)) {
				listener.show();
			}
		}
		isImaAd = false;
	}

	@Override
	public final void cancelAutoHide() {
		// Leaves autoHideTask set. The next scheduling removes it again before posting.
		if (autoHideTask != null) {
			handler.removeCallbacks(autoHideTask);
		}
	}

	@Override
	public final void scheduleAutoHide() {
		if (autoHideTask != null) {
			handler.removeCallbacks(autoHideTask);
		}
		autoHideTask = this::onAutoHideTimeout;
		handler.postDelayed(autoHideTask, timeoutMillis);
	}

	public interface ControlsVisibilityListener {

		void show();

		void hide();

	}
}
