/*
 * Callback contract delivering each LoadEvent to implementers through onLoad.
 */
package app.playback.listeners;

import event.Listener;
import app.event.LoadEvent;

public interface LoadListener extends Listener {
    void onLoad(LoadEvent e);
}
