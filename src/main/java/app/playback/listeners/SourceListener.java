/*
 * Callback contract delivering each SourceEvent to implementers through onSource.
 */
package app.playback.listeners;

import event.Listener;
import app.event.SourceEvent;

public interface SourceListener extends Listener {
    void onSource(SourceEvent event);
}
