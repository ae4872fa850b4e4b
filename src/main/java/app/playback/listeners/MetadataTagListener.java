/*
 * Callback contract delivering each MetadataTagEvent to implementers through onMetadataTag.
 */
package app.playback.listeners;

import event.Listener;
import app.event.MetadataTagEvent;

public interface MetadataTagListener extends Listener {
    void onMetadataTag(MetadataTagEvent metadataTagEvent);
}
