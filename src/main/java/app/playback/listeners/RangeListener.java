/*
 * Callback contract delivering each RangeEvent to implementers through onRange.
 */
package app.playback.listeners;

import event.Listener;
import app.event.RangeEvent;

public interface RangeListener extends Listener {
    void onRange(RangeEvent e);
}
