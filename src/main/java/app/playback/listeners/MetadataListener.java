/*
 * Callback contract delivering each MetadataEvent to implementers through onMetadata.
 */
package app.playback.listeners;

import event.Listener;
import app.event.MetadataEvent;

public interface MetadataListener extends Listener {
    void onMetadata(MetadataEvent event);
}
