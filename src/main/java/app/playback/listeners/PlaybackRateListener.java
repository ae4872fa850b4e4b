package app.playback.listeners;

import event.Listener;
import app.event.PlaybackRateEvent;

public interface PlaybackRateListener extends Listener {
    void onPlaybackRateChanged(PlaybackRateEvent event);
}
