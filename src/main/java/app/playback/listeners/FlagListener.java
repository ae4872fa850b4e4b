/*
 * Callback contract delivering each FlagEvent to implementers through onFlag.
 */
package app.playback.listeners;

import app.event.FlagEvent;
import event.Listener;

public interface FlagListener extends Listener {
    void onFlag(FlagEvent event);
}
