/*
 * Callback contract delivering each EventMessageEvent to implementers through onEventMessage.
 */
package app.playback.listeners;

import app.event.EventMessageEvent;
import event.Listener;

public interface EventMessageListener extends Listener {
    void onEventMessage(EventMessageEvent event);
}
