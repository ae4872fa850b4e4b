/*
 * Callback contract delivering each LabelPairEvent to implementers through onLabelPair.
 */
package app.playback.listeners;

import app.event.LabelPairEvent;
import event.Listener;

public interface LabelPairListener extends Listener {
    void onLabelPair(LabelPairEvent e);
}
