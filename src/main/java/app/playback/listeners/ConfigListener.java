/*
 * Callback contract delivering each ConfigEvent to implementers through onConfig.
 */
package app.playback.listeners;

import app.event.ConfigEvent;
import event.Listener;

public interface ConfigListener extends Listener {
    void onConfig(ConfigEvent e);
}
