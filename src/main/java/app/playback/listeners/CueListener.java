/*
 * Callback contract delivering each CueEvent to implementers through onCue.
 */
package app.playback.listeners;

import app.event.CueEvent;
import event.Listener;

public interface CueListener extends Listener {
    void onCue(CueEvent e);
}
