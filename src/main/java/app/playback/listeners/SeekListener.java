package app.playback.listeners;

import event.Listener;
import event.SeekEvent;

public interface SeekListener extends Listener {
    void onSeek(SeekEvent event);
}
