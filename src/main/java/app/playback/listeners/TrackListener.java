/*
 * Callback contract delivering each TrackEvent to implementers through onTrack.
 */
package app.playback.listeners;

import event.Listener;
import app.event.TrackEvent;

public interface TrackListener extends Listener {
    void onTrack(TrackEvent event);
}
