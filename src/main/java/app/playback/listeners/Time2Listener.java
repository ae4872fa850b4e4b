package app.playback.listeners;

import event.Listener;
import app.event.TimeEvent2;

public interface Time2Listener extends Listener {
    void onTime2(TimeEvent2 e);
}
