/*
 * Callback contract delivering each AutoPlayEvent to implementers through onAutoPlay.
 */
package app.playback.listeners;

import app.event.AutoPlayEvent;
import event.Listener;

public interface AutoPlayListener extends Listener {
    void onAutoPlay(AutoPlayEvent e);
}
