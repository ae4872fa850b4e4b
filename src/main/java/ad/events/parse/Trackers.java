package ad.events.parse;

import app.events2.AdEventDispatcher;
import dispatch.AdTrackerDispatcher;
import app.events2.AudioTrackEventDispatcher;
import app.events2.BufferEventDispatcher;
import app.events2.CaptionEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.ControlsEventDispatcher;
import dispatch.ErrorEventDispatcher;
import dispatch.ImpressionEventDispatcher;
import dispatch.LoadEventDispatcher;
import app.events2.MetadataEventDispatcher;
import dispatch.PauseEventDispatcher;
import app.events2.PlayerStateEventDispatcher;
import dispatch.RequestEventDispatcher;
import app.events2.SetupEventDispatcher;
import dispatch.SkipEventDispatcher;
import dispatch.TimeEventDispatcher;

/**
 * Holds one dispatcher per field, assigned straight from the constructor arguments.
 */
public final class Trackers {
    public final AdEventDispatcher adBreakTracker;
    public final PauseEventDispatcher pauseTracker;
    public final AdTrackerDispatcher adTracker;
    public final AudioTrackEventDispatcher bufferTracker;
    public final BufferEventDispatcher castTracker;
    public final CaptionEventDispatcher captionsTracker;
    public final ControlsEventDispatcher controlsTracker;
    public final MetadataEventDispatcher viewTracker;
    public final SkipEventDispatcher skipTracker;
    public final RequestEventDispatcher requestTracker;
    public final PlayerStateEventDispatcher progressTracker;
    public final LoadEventDispatcher loadTracker;
    public final TimeEventDispatcher timeTracker;
    public final ImpressionEventDispatcher impressionTracker;
    public final SetupEventDispatcher metaTracker;
    public final ErrorEventDispatcher errorTracker;
    public final CastEventDispatcher deviceTracker;

    /**
     * The arguments are matched by position. Several field names share nothing with their type,
     * for example bufferTracker is an AudioTrackEventDispatcher and castTracker is a
     * BufferEventDispatcher, so callers must pass them in exactly the declared order.
     */
    public Trackers(AdEventDispatcher adBreakTracker, PauseEventDispatcher pauseTracker, AdTrackerDispatcher adTracker, AudioTrackEventDispatcher bufferTracker, BufferEventDispatcher castTracker, CaptionEventDispatcher captionsTracker, ControlsEventDispatcher controlsTracker, MetadataEventDispatcher viewTracker, SkipEventDispatcher skipTracker, RequestEventDispatcher requestTracker, PlayerStateEventDispatcher progressTracker, LoadEventDispatcher loadTracker, TimeEventDispatcher timeTracker, ImpressionEventDispatcher impressionTracker, SetupEventDispatcher metaTracker, ErrorEventDispatcher errorTracker, CastEventDispatcher deviceTracker) {
        this.adBreakTracker = adBreakTracker;
        this.pauseTracker = pauseTracker;
        this.adTracker = adTracker;
        this.bufferTracker = bufferTracker;
        this.castTracker = castTracker;
        this.captionsTracker = captionsTracker;
        this.controlsTracker = controlsTracker;
        this.viewTracker = viewTracker;
        this.skipTracker = skipTracker;
        this.requestTracker = requestTracker;
        this.progressTracker = progressTracker;
        this.loadTracker = loadTracker;
        this.timeTracker = timeTracker;
        this.impressionTracker = impressionTracker;
        this.metaTracker = metaTracker;
        this.errorTracker = errorTracker;
        this.deviceTracker = deviceTracker;
    }
}
