/*
 * Callback contract delivering each ErrorDetailEvent to implementers through onErrorDetail.
 */
package app.playback.listeners;

import app.event.ErrorDetailEvent;
import event.Listener;

public interface ErrorDetailListener extends Listener {
    void onErrorDetail(ErrorDetailEvent event);
}
