/*
 * Callback contract delivering each ItemEvent to implementers through onItem.
 */
package app.playback.listeners;

import app.event.ItemEvent;
import event.Listener;

public interface ItemListener extends Listener {
    void onItem(ItemEvent e);
}
