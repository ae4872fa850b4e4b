/*
 * Callback contract delivering each AdBreakEvent to implementers through onAdBreak.
 */
package app.playback.listeners;

import app.event.AdBreakEvent;
import event.Listener;

public interface AdBreakListener extends Listener {
    void onAdBreak(AdBreakEvent e);
}
