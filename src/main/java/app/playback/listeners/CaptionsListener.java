/*
 * Callback contract delivering each CaptionsEvent to implementers through onCaptions.
 */
package app.playback.listeners;

import app.event.CaptionsEvent;
import event.Listener;

public interface CaptionsListener extends Listener {
    void onCaptions(CaptionsEvent e);
}
