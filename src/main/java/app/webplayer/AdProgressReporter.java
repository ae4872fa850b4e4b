/*
 * Reports ad playback progress by polling an AdMediaState on a Handler loop and posting the
 * position and duration, in seconds, as a SeekEvent.TIME to every time dispatcher. A VAST source
 * starts the loop. A VAST cue stops it and sets a suspended flag, and while that flag is set,
 * reportProgress does nothing. An error stops the loop without suspending it. A setup event clears
 * the flag but does not restart polling. adMediaState must be assigned before the first tick.
 */
package app.webplayer;

import android.os.Handler;

import app.admedia.AdMediaState;
import app.event.BufferRangeEvent;
import app.event.CueEvent;
import app.event.ErrorEvent;
import app.event.SourceEvent;
import app.events2.AdEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.playback.listeners.CueListener;
import app.playback.listeners.ErrorListener;
import app.playback.listeners.SourceListener;
import app.setup.SetupInfo;

import ads.AdClient;

import player.events.AdEvent;
import player.events.PlaybackEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;

import setup.SetupListener;

public final class AdProgressReporter implements SetupListener, SourceListener, CueListener, ErrorListener {
    public final Handler handler;
    /**
     * Built once from a method reference so that one Runnable is both posted and removed;
     * removeCallbacks matches by instance, so a fresh lambda each time could not be cancelled.
     */
    public final Runnable progressTick = this::reportProgress;
    public AdMediaState adMediaState;

    private final TimeEventDispatcher[] timeDispatchers;
    private final AdEventDispatcher adSource;
    private final PlaybackEventDispatcher playerEvents;
    private final SetupEventDispatcher setupSource;
    /**
     * Delay between ticks, so progress is published about twenty times a second.
     */
    private final long intervalMillis = 50L;
    private boolean suspended = false;

    public AdProgressReporter(Handler handler, TimeEventDispatcher[] timeDispatchers, AdEventDispatcher adSource, PlaybackEventDispatcher playerEvents, SetupEventDispatcher setupSource) {
        super();

        this.timeDispatchers = timeDispatchers;
        this.handler = handler;
        this.adSource = adSource;
        this.playerEvents = playerEvents;
        this.setupSource = setupSource;

        adSource.addListener(AdEvent.AD_BREAK_START, this);
        adSource.addListener(AdEvent.AD_BREAK_END, this);
        playerEvents.addListener(PlaybackEvent.ERROR, this);
        setupSource.addListener(SetupEvent.SETUP, this);
    }

    @Override
    public final void onCue(CueEvent event) {
        // The cue is compared by reference, so only the AdClient.VAST value itself suspends
        // reporting.
        if (event.getCue() == AdClient.VAST) {
            handler.removeCallbacks(progressTick);
            suspended = true;
        }
    }

    @Override
    public final void onError(ErrorEvent event) {
        handler.removeCallbacks(progressTick);
    }

    // Publishes the current media time to all time dispatchers and reschedules itself
    public final void reportProgress() {
        if (!suspended) {
            // Clears any pending tick first, so a direct call while the loop is running does not
            // leave two chains of ticks.
            handler.removeCallbacks(progressTick);

            // Milliseconds become seconds, e.g. 12500 ms becomes 12.5; with no media loaded,
            // nothing is posted but the loop keeps rescheduling.
            BufferRangeEvent event = adMediaState.media == null ? null :
                    new BufferRangeEvent(adMediaState.player, adMediaState.getPositionMillis() / 1000.0, adMediaState.getDurationMillis() / 1000.0);
            if (event != null) {
                int length = timeDispatchers.length;

                for (int i = 0; i < length; ++i) {
                    TimeEventDispatcher dispatcher = timeDispatchers[i];
                    dispatcher.post(SeekEvent.TIME, event);
                }
            }

            handler.postDelayed(progressTick, intervalMillis);
        }
    }

    @Override
    public final void onSource(SourceEvent event) {
        // Clearing suspended before the call is required, because reportProgress returns at once
        // while the flag is set.
        if (event.getMetadata() == AdClient.VAST) {
            suspended = false;
            reportProgress();
        }
    }

    @Override
    public final void onSetup(SetupInfo event) {
        suspended = false;
    }
}
