package ad.events.parse;

import eventtypes.AdEvent;
import player.events.AudioTrackEvent;
import player.events.BufferChangeEvent;
import player.events.CastEvent;
import player.events.CaptionEvent;
import player.events.ControlsEvent;
import player.events.EventType;
import player.events.FullscreenEvent;
import player.events.MediaStateEvent;
import player.events.OpenCloseEvent;
import eventtypes.PlaylistEvent;
import eventtypes.SeekEvent;
import player.events.SetupEvent;
import player.events.ViewableEvent;
import player.events.VolumeEvent;

import channel.EventChannel;
import channel.LinkChannel;
import channel.ListenerChannel;
import channel.SessionChannel;
import channel.StateChannel;
import player.Player.PlayerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the event channels and registers each one as a player callback when constructed.
 */
public final class EventChannels {

    public final EventChannel<AdEvent> adChannel;
    public final EventChannel<PlaylistEvent> loadChannel;
    public final LinkChannel linkChannel;
    public final EventChannel<AudioTrackEvent> audioChannel;
    public final EventChannel<BufferChangeEvent> bufferChannel;
    public final EventChannel<CaptionEvent> captionsChannel;
    public final EventChannel<ControlsEvent> controlsChannel;
    public final StateChannel stateChannel;
    public final SessionChannel sessionChannel;
    public final EventChannel<MediaStateEvent> adPlayChannel;
    public final EventChannel<OpenCloseEvent> adStateChannel;
    public final EventChannel<SeekEvent> breakChannel;
    public final EventChannel<ViewableEvent> requestChannel;
    public final EventChannel<VolumeEvent> scheduleChannel;
    public final EventChannel<SetupEvent> metaChannel;
    public final EventChannel<FullscreenEvent> errorChannel;
    public final EventChannel<CastEvent> castChannel;
    public final List<ListenerChannel> hubChannels;
    /**
     * This list is per instance and is filled only by the constructor.
     */
    private List<EventChannel<? extends EventType>> channels = new ArrayList<>();

    /**
     * The callbacks list passed in is modified: all seventeen channels are appended to it, in the
     * order of the add calls below. Passing the same list to two instances registers every channel
     * twice.
     */
    public EventChannels(EventChannel<AdEvent> adChannel, EventChannel<PlaylistEvent> loadChannel, LinkChannel linkChannel, EventChannel<AudioTrackEvent> audioChannel, EventChannel<BufferChangeEvent> bufferChannel, EventChannel<CaptionEvent> captionsChannel, EventChannel<ControlsEvent> controlsChannel, StateChannel stateChannel, SessionChannel sessionChannel, EventChannel<MediaStateEvent> adPlayChannel, EventChannel<OpenCloseEvent> adStateChannel, EventChannel<SeekEvent> breakChannel, EventChannel<ViewableEvent> requestChannel, EventChannel<VolumeEvent> scheduleChannel, EventChannel<SetupEvent> metaChannel, EventChannel<FullscreenEvent> errorChannel, EventChannel<CastEvent> castChannel, ArrayList<PlayerCallback> callbacks) {
        this.adChannel = adChannel;
        this.loadChannel = loadChannel;
        this.linkChannel = linkChannel;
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
        final List<ListenerChannel> hubChannels = new ArrayList<>();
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
        // This works because every EventChannel is a PlayerCallback, as the add call requires. A
        // null argument is still appended to callbacks, but it fails instanceof and never reaches
        // hubChannels. hubChannels keeps the same relative order.
        for (EventChannel channel : channels) {
            callbacks.add(channel);
            if (channel instanceof ListenerChannel) {
                hubChannels.add((ListenerChannel) channel);
            }
        }
        this.hubChannels = hubChannels;
    }
}
