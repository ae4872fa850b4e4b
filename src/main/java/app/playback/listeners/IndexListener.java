/*
 * Callback contract delivering each IndexEvent to implementers through onIndex.
 */
package app.playback.listeners;

import app.event.IndexEvent;
import event.Listener;

public interface IndexListener extends Listener {
    void onIndex(IndexEvent e);
}
