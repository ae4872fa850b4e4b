/*
 * Callback contract delivering each ResolutionEvent to implementers through onResolution.
 */
package app.playback.listeners;

import event.Listener;
import app.event.ResolutionEvent;

public interface ResolutionListener extends Listener {
    void onResolution(ResolutionEvent event);
}
