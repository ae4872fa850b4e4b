/*
 * Callback contract delivering each SegmentsEvent to implementers through onSegments.
 */
package app.playback.listeners;

import event.Listener;
import app.event.SegmentsEvent;

public interface SegmentsListener extends Listener {
    void onSegments(SegmentsEvent event);
}
