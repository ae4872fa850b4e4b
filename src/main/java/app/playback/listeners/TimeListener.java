/*
 * Callback contract delivering each TimeEvent to implementers through onPlaybackRateChanged.
 */
package app.playback.listeners;

import event.Listener;
import app.event.TimeEvent;

public interface TimeListener extends Listener {
    void onPlaybackRateChanged(TimeEvent event);
}
