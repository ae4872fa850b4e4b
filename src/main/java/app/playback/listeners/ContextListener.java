/*
 * Callback contract delivering each ContextEvent to implementers through onContext.
 */
package app.playback.listeners;

import app.event.ContextEvent;
import event.Listener;

public interface ContextListener extends Listener {
    void onContext(ContextEvent event);
}
