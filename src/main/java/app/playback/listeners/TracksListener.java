/*
 * Callback contract delivering each TracksEvent to implementers through onTracks.
 */
package app.playback.listeners;

import event.Listener;
import app.event.TracksEvent;

public interface TracksListener extends Listener {
    void onTracks(TracksEvent e);
}
