/*
 * Listener interface whose one method receives an AdScheduleEvent; it extends Listener.
 */
package app.playback.listeners;

import event.Listener;
import app.event.AdScheduleEvent;

public interface AdScheduleListener extends Listener {
    void onAdSchedule(AdScheduleEvent e);
}
