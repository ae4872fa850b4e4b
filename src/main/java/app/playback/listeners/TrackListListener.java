/*
 * Callback contract delivering each TrackListEvent to implementers through onTrackList.
 */
package app.playback.listeners;

import event.Listener;
import app.event.TrackListEvent;

public interface TrackListListener extends Listener {
    void onTrackList(TrackListEvent event);
}
