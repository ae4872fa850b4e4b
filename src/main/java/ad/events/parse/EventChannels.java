package ad.events.parse;

import player.events.AdEvent;
import player.events.AudioTrackEvent;
import player.events.BufferChangeEvent;
import player.events.CastEvent;
import player.events.CaptionEvent;
import player.events.ControlsEvent;
import player.events.EventType;
import player.events.FullscreenEvent;
import player.events.MediaStateEvent;
import player.events.OpenCloseEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.ViewableEvent;
import player.events.VolumeEvent;

import handlers.EventHandler;
import handlers.MetadataHandler;
import handlers.PlaybackHandler;
import handlers.QualityHandler;
import player.Player.PlayerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the event channels and registers each one as a player callback when constructed.
 */
public final class EventChannels {

    public final EventHandler<AdEvent> adChannel;
    public final EventHandler<PlaylistEvent> loadChannel;
    public final PlaybackHandler playbackHandler;
    public final EventHandler<AudioTrackEvent> audioChannel;
    public final EventHandler<BufferChangeEvent> bufferChannel;
    public final EventHandler<CaptionEvent> captionsChannel;
    public final EventHandler<ControlsEvent> controlsChannel;
    public final MetadataHandler stateChannel;
    public final QualityHandler sessionChannel;
    public final EventHandler<MediaStateEvent> adPlayChannel;
    public final EventHandler<OpenCloseEvent> adStateChannel;
    public final EventHandler<SeekEvent> breakChannel;
    public final EventHandler<ViewableEvent> requestChannel;
    public final EventHandler<VolumeEvent> scheduleChannel;
    public final EventHandler<SetupEvent> metaChannel;
    public final EventHandler<FullscreenEvent> errorChannel;
    public final EventHandler<CastEvent> castChannel;
    public final List<EventHandler> hubChannels;
    /**
     * This list is per instance and is filled only by the constructor.
     */
    private List<EventHandler<? extends EventType>> channels = new ArrayList<>();

    /**
     * The callbacks list passed in is modified: all seventeen channels are appended to it, in the
     * order of the add calls below. Passing the same list to two instances registers every channel
     * twice.
     */
    public EventChannels(EventHandler<AdEvent> adChannel, EventHandler<PlaylistEvent> loadChannel, PlaybackHandler linkChannel, EventHandler<AudioTrackEvent> audioChannel, EventHandler<BufferChangeEvent> bufferChannel, EventHandler<CaptionEvent> captionsChannel, EventHandler<ControlsEvent> controlsChannel, MetadataHandler stateChannel, QualityHandler sessionChannel, EventHandler<MediaStateEvent> adPlayChannel, EventHandler<OpenCloseEvent> adStateChannel, EventHandler<SeekEvent> breakChannel, EventHandler<ViewableEvent> requestChannel, EventHandler<VolumeEvent> scheduleChannel, EventHandler<SetupEvent> metaChannel, EventHandler<FullscreenEvent> errorChannel, EventHandler<CastEvent> castChannel, ArrayList<PlayerCallback> callbacks) {
        this.adChannel = adChannel;
        this.loadChannel = loadChannel;
        this.playbackHandler = linkChannel;
        this.audioChannel = audioChannel;
        this.bufferChannel = bufferChannel;
        this.captionsChannel = captionsChannel;
        this.controlsChannel = controlsChannel;
        this.stateChannel = stateChannel;
        this.sessionChannel = sessionChannel;
        this.adPlayChannel = adPlayChannel;
        this.adStateChannel = adStateChannel;
        this.breakChannel = breakChannel;
        this.requestChannel = requestChannel;
        this.scheduleChannel = scheduleChannel;
        this.metaChannel = metaChannel;
        this.errorChannel = errorChannel;
        this.castChannel = castChannel;

        // Built locally and assigned at the end, so the field is set only once every channel has
        // been checked.
        final List<EventHandler> hubChannels = new ArrayList<>();
        channels.add(adChannel);
        channels.add(loadChannel);
        channels.add(linkChannel);
        channels.add(audioChannel);
        channels.add(bufferChannel);
        channels.add(captionsChannel);
        channels.add(controlsChannel);
        channels.add(stateChannel);
        channels.add(sessionChannel);
        channels.add(adPlayChannel);
        channels.add(adStateChannel);
        channels.add(breakChannel);
        channels.add(requestChannel);
        channels.add(scheduleChannel);
        channels.add(metaChannel);
        channels.add(errorChannel);
        channels.add(castChannel);
        // This works because every EventHandler is a PlayerCallback, as the add call requires. A
        // null argument is still appended to callbacks, but it fails instanceof and never reaches
        // hubChannels. hubChannels keeps the same relative order.
        for (EventHandler channel : channels) {
            callbacks.add(channel);
            if (channel instanceof EventHandler) {
                hubChannels.add((EventHandler) channel);
            }
        }
        this.hubChannels = hubChannels;
    }
}
