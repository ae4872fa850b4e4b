/*
 * Callback contract delivering each GroupEvent to implementers through onGroup.
 */
package app.playback.listeners;

import app.event.GroupEvent;
import event.Listener;

public interface GroupListener extends Listener {
    void onGroup(GroupEvent event);
}
