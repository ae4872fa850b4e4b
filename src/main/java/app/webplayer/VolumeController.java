package app.webplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import app.event.PrepareEvent;
import app.event.RequestEvent;
import app.event.ShutdownEvent;
import app.events2.AdEventDispatcher;
import app.events2.PlaybackEventDispatcher;
import app.playback.listeners.PrepareListener;
import app.playback.listeners.RequestListener;
import app.playback.listeners.ShutdownListener;

import player.events.AdEvent;
import player.events.PlaybackEvent;

/**
 * Switches which audio stream the hosting activity's volume keys control,
 * in response to playback and ad events.
 */
public final class VolumeController implements ShutdownListener, PrepareListener, RequestListener {
    /**
     * Used only when it is an Activity. With any other Context every handler below does nothing.
     */
    private Context context;

    /**
     * Creates a volume controller that subscribes to playback and ad events.
     *
     * @param context the hosting context
     * @param playbackEvents the playback event dispatcher
     * @param adEvents the ad event dispatcher
     */
    public VolumeController(Context context,
                            PlaybackEventDispatcher playbackEvents,
                            AdEventDispatcher adEvents)
    {
        this.context = context;
        adEvents.addListener(AdEvent.BEFORE_PLAY, this);
        playbackEvents.addListener(PlaybackEvent.COMPLETE, this);
        playbackEvents.addListener(PlaybackEvent.PAUSE, this);
    }

    @Override
    public final void onShutdown(ShutdownEvent event)
    {
        // AudioManager.USE_DEFAULT_STREAM_TYPE sends the volume keys back to the system default.
        // Nothing is actually muted.
        if (context instanceof Activity) {
            ((Activity)context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }

    @Override
    public final void onPrepare(PrepareEvent event)
    {
        // Volume keys adjust media volume even between sounds.
        if (context instanceof Activity) {
            ((Activity)context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public final void onRequest(RequestEvent event)
    {
        // Same effect as onShutdown: the volume keys go back to the default stream.
        if (context instanceof Activity) {
            ((Activity)context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }
}
