package app.playback.listeners;

import event.Listener;
import app.event.ResolutionEvent2;

public interface ResolutionListener2 extends Listener {
    void onResolution2(ResolutionEvent2 e);
}
