/*
 * Callback contract delivering each SeekRangeEvent to implementers through onPositionChanged.
 */
package app.playback.listeners;

import event.Listener;
import app.event.SeekRangeEvent;

public interface PositionListener extends Listener {
    void onPositionChanged(SeekRangeEvent e);
}
