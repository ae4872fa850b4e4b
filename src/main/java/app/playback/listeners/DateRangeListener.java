/*
 * Callback contract delivering each TagEvent to implementers through onDateRange.
 */
package app.playback.listeners;

import app.event.TagEvent;
import event.Listener;

public interface DateRangeListener extends Listener {
    void onDateRange(TagEvent e);
}
