/*
 * Callback contract delivering each RequestEvent to implementers through onRequest.
 */
package app.playback.listeners;

import event.Listener;
import app.event.RequestEvent;

public interface RequestListener extends Listener {
    void onRequest(RequestEvent event);
}
