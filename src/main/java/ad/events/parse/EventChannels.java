/*
 * Holds the player's seventeen event handlers, one per event area, and wires them up in the
 * constructor. Each handler is stored in its own final field, collected in a fixed order into the
 * private channels list, appended to the caller's callbacks list and copied into hubChannels. The
 * order of the adds sets the order in which handlers appear in both callbacks and hubChannels.
 */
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

public final class EventChannels {

    public final EventHandler<AdEvent> adChannel;
    public final EventHandler<PlaylistEvent> playlistChannel;
    /**
     * playbackHandler, metadataChannel and qualityChannel have concrete handler types. Since they
     * are added to channels, they are EventHandler subtypes and are wired exactly like the generic
     * ones.
     */
    public final PlaybackHandler playbackHandler;
    public final EventHandler<AudioTrackEvent> audioChannel;
    public final EventHandler<BufferChangeEvent> bufferChannel;
    public final EventHandler<CaptionEvent> captionsChannel;
    public final EventHandler<ControlsEvent> controlsChannel;
    public final MetadataHandler metadataChannel;
    public final QualityHandler qualityChannel;
    public final EventHandler<MediaStateEvent> relatedChannel;
    public final EventHandler<OpenCloseEvent> pipChannel;
    public final EventHandler<SeekEvent> seekChannel;
    public final EventHandler<ViewableEvent> viewableChannel;
    public final EventHandler<VolumeEvent> volumeChannel;
    public final EventHandler<SetupEvent> setupChannel;
    public final EventHandler<FullscreenEvent> fullscreenChannel;
    public final EventHandler<CastEvent> castChannel;
    /**
     * Raw-typed, so element types are not checked at compile time. It is assigned once, after it
     * has been filled.
     */
    public final List<EventHandler> hubChannels;
    /**
     * Initialized at its declaration, which runs before the constructor body, so the list is empty
     * and ready when the adds begin.
     */
    private List<EventHandler<? extends EventType>> channels = new ArrayList<>();

    /**
     * Each parameter maps onto the field of the same name, except that playbackChannel is stored
     * as playbackHandler. The callbacks list passed in is modified: the seventeen handlers are
     * appended after whatever it already holds.
     */
    public EventChannels(EventHandler<AdEvent> adChannel, EventHandler<PlaylistEvent> playlistChannel, PlaybackHandler playbackChannel, EventHandler<AudioTrackEvent> audioChannel, EventHandler<BufferChangeEvent> bufferChannel, EventHandler<CaptionEvent> captionsChannel, EventHandler<ControlsEvent> controlsChannel, MetadataHandler metadataChannel, QualityHandler qualityChannel, EventHandler<MediaStateEvent> relatedChannel, EventHandler<OpenCloseEvent> pipChannel, EventHandler<SeekEvent> seekChannel, EventHandler<ViewableEvent> viewableChannel, EventHandler<VolumeEvent> volumeChannel, EventHandler<SetupEvent> setupChannel, EventHandler<FullscreenEvent> fullscreenChannel, EventHandler<CastEvent> castChannel, ArrayList<PlayerCallback> callbacks) {
        this.adChannel = adChannel;
        this.playlistChannel = playlistChannel;
        this.playbackHandler = playbackChannel;
        this.audioChannel = audioChannel;
        this.bufferChannel = bufferChannel;
        this.captionsChannel = captionsChannel;
        this.controlsChannel = controlsChannel;
        this.metadataChannel = metadataChannel;
        this.qualityChannel = qualityChannel;
        this.relatedChannel = relatedChannel;
        this.pipChannel = pipChannel;
        this.seekChannel = seekChannel;
        this.viewableChannel = viewableChannel;
        this.volumeChannel = volumeChannel;
        this.setupChannel = setupChannel;
        this.fullscreenChannel = fullscreenChannel;
        this.castChannel = castChannel;

        // Built in a local and assigned to the final field only after the loop, so hubChannels is
        // complete once the constructor returns.
        final List<EventHandler> hubChannels = new ArrayList<>();
        // This add order matches the parameter order. It decides the order in which handlers land
        // in callbacks and in hubChannels.
        channels.add(adChannel);
        channels.add(playlistChannel);
        channels.add(playbackChannel);
        channels.add(audioChannel);
        channels.add(bufferChannel);
        channels.add(captionsChannel);
        channels.add(controlsChannel);
        channels.add(metadataChannel);
        channels.add(qualityChannel);
        channels.add(relatedChannel);
        channels.add(pipChannel);
        channels.add(seekChannel);
        channels.add(viewableChannel);
        channels.add(volumeChannel);
        channels.add(setupChannel);
        channels.add(fullscreenChannel);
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
