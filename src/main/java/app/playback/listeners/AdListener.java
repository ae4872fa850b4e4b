/*
 * Callback contract delivering each AdEvent to implementers through onAd.
 */
package app.playback.listeners;

import app.event.AdEvent;
import event.Listener;

public interface AdListener extends Listener {
    void onAd(AdEvent e);
}
