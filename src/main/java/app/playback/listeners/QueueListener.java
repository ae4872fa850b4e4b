/*
 * Callback contract delivering each QueueEvent to implementers through onQueue.
 */
package app.playback.listeners;

import event.Listener;
import app.event.QueueEvent;

public interface QueueListener extends Listener {
    void onQueue(QueueEvent event);
}
