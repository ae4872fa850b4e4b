/*
 * Callback contract delivering each ContentEvent to implementers through onContent.
 */
package app.playback.listeners;

import app.event.ContentEvent;
import event.Listener;

public interface ContentListener extends Listener {
    void onContent(ContentEvent event);
}
