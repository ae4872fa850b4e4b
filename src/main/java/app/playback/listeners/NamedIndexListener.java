/*
 * Callback contract delivering each NamedIndexEvent to implementers through onNamedIndex.
 */
package app.playback.listeners;

import event.Listener;
import app.event.NamedIndexEvent;

public interface NamedIndexListener extends Listener {
    void onNamedIndex(NamedIndexEvent event);
}
