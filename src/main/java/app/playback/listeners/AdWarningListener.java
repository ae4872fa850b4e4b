/*
 * Listener interface whose one method receives an AdWarningEvent; it extends Listener.
 */
package app.playback.listeners;

import event.Listener;
import app.event.AdWarningEvent;

public interface AdWarningListener extends Listener {
    void onAdWarning(AdWarningEvent e);
}
