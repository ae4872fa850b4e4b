/*
 * Callback contract delivering each ItemNameEvent to implementers through onItemName.
 */
package app.playback.listeners;

import app.event.ItemNameEvent;
import event.Listener;

public interface ItemNameListener extends Listener {
    void onItemName(ItemNameEvent event);
}
