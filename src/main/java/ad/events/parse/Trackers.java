/*
 * Holds one event dispatcher per player event area, seventeen in all, as public final fields set
 * once in the constructor. The fields follow the same order as the handler fields in
 * EventChannels, from ad through cast, which keeps each dispatcher aligned with its channel by
 * position.
 */
package ad.events.parse;

import app.events2.AdEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.events2.AudioTrackEventDispatcher;
import app.events2.BufferEventDispatcher;
import app.events2.CaptionEventDispatcher;
import app.events2.CastEventDispatcher;
import app.events2.ControlsEventDispatcher;
import app.events2.FullscreenEventDispatcher;
import app.events2.VolumeEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.events2.MetadataEventDispatcher;
import app.events2.PlaylistEventDispatcher;
import app.events2.PlayerStateEventDispatcher;
import app.events2.RelatedEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.QualityEventDispatcher;
import app.events2.ViewableEventDispatcher;

public final class Trackers {
    /**
     * Being public and final, each dispatcher is read directly by callers and cannot be replaced
     * after construction.
     */
    public final AdEventDispatcher ad;
    public final PlaylistEventDispatcher playlist;
    public final PlaybackEventDispatcher playback;
    public final AudioTrackEventDispatcher audio;
    public final BufferEventDispatcher buffer;
    public final CaptionEventDispatcher captions;
    public final ControlsEventDispatcher controls;
    public final MetadataEventDispatcher metadata;
    public final QualityEventDispatcher quality;
    public final RelatedEventDispatcher related;
    /**
     * For pip, seek and resize the field name differs from the dispatcher type: pip holds a
     * PlayerStateEventDispatcher, seek a TimeEventDispatcher and resize a
     * FullscreenEventDispatcher.
     */
    public final PlayerStateEventDispatcher pip;
    public final TimeEventDispatcher seek;
    public final ViewableEventDispatcher viewable;
    public final VolumeEventDispatcher volume;
    public final SetupEventDispatcher setup;
    /**
     * resize sits in the slot where EventChannels has fullscreenChannel, and it is the fullscreen
     * dispatcher.
     */
    public final FullscreenEventDispatcher resize;
    public final CastEventDispatcher cast;

    /**
     * The arguments are matched by position, so callers must pass them in exactly the declared
     * order.
     */
    public Trackers(AdEventDispatcher ad, PlaylistEventDispatcher playlist, PlaybackEventDispatcher playback, AudioTrackEventDispatcher audio, BufferEventDispatcher buffer, CaptionEventDispatcher captions, ControlsEventDispatcher controls, MetadataEventDispatcher metadata, QualityEventDispatcher quality, RelatedEventDispatcher related, PlayerStateEventDispatcher pip, TimeEventDispatcher seek, ViewableEventDispatcher viewable, VolumeEventDispatcher volume, SetupEventDispatcher setup, FullscreenEventDispatcher resize, CastEventDispatcher cast) {
        // Arguments are stored as given, with no null check, so a null dispatcher stays null in
        // its field and fails only when it is used.
        this.ad = ad;
        this.playlist = playlist;
        this.playback = playback;
        this.audio = audio;
        this.buffer = buffer;
        this.captions = captions;
        this.controls = controls;
        this.metadata = metadata;
        this.quality = quality;
        this.related = related;
        this.pip = pip;
        this.seek = seek;
        this.viewable = viewable;
        this.volume = volume;
        this.setup = setup;
        this.resize = resize;
        this.cast = cast;
    }
}
