/*
 * Callback contract delivering each AdSlotEvent to implementers through onCuePointFired.
 */
package app.playback.listeners;

import app.event.AdSlotEvent;
import event.Listener;

public interface CuePointListener extends Listener {
    void onCuePointFired(AdSlotEvent e);
}
