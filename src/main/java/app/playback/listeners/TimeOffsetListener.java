/*
 * Callback contract delivering each TimeOffsetEvent to implementers through onTimeOffset.
 */
package app.playback.listeners;

import event.Listener;
import app.event.TimeOffsetEvent;

public interface TimeOffsetListener extends Listener {
    void onTimeOffset(TimeOffsetEvent e);
}
