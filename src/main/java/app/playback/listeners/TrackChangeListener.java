/*
 * Callback contract delivering each TrackChangeEvent to implementers through onTrackChange.
 */
package app.playback.listeners;

import event.Listener;
import app.event.TrackChangeEvent;

public interface TrackChangeListener extends Listener {
    void onTrackChange(TrackChangeEvent event);
}
