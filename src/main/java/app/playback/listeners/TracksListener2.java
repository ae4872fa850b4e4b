package app.playback.listeners;

import event.Listener;
import app.event.TracksEvent2;

public interface TracksListener2 extends Listener {
    void onTracks2(TracksEvent2 e);
}
