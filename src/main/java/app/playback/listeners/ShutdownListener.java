/*
 * Callback contract delivering each ShutdownEvent to implementers through onShutdown.
 */
package app.playback.listeners;

import event.Listener;
import app.event.ShutdownEvent;

public interface ShutdownListener extends Listener {
    void onShutdown(ShutdownEvent event);
}
