/*
 * Callback contract delivering each IndexedTrackEvent to implementers through onTimelineChanged.
 */
package app.playback.listeners;

import app.event.IndexedTrackEvent;
import event.Listener;

public interface TimelineChangeListener extends Listener {
    void onTimelineChanged(IndexedTrackEvent e);
}
