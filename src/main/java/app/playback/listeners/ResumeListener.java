/*
 * Callback contract delivering each ResumeEvent to implementers through onResume.
 */
package app.playback.listeners;

import event.Listener;
import app.event.ResumeEvent;

public interface ResumeListener extends Listener {
    void onResume(ResumeEvent event);
}
