/*
 * Callback contract delivering each PrepareEvent to implementers through onPrepare.
 */
package app.playback.listeners;

import event.Listener;
import app.event.PrepareEvent;

public interface PrepareListener extends Listener {
    void onPrepare(PrepareEvent e);
}
