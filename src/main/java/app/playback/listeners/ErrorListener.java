/*
 * Callback contract delivering each ErrorEvent to implementers through onError.
 */
package app.playback.listeners;

import app.event.ErrorEvent;
import event.Listener;

public interface ErrorListener extends Listener {
    void onError(ErrorEvent event);
}
