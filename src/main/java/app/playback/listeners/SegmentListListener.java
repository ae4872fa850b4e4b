/*
 * Callback contract delivering each SegmentListEvent to implementers through onSegmentList.
 */
package app.playback.listeners;

import event.Listener;
import app.event.SegmentListEvent;

public interface SegmentListListener extends Listener {
    void onSegmentList(SegmentListEvent e);
}
