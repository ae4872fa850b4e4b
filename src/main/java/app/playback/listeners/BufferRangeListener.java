/*
 * Callback contract delivering each BufferRangeEvent to implementers through onBufferRange.
 */
package app.playback.listeners;

import app.event.BufferRangeEvent;
import event.Listener;

public interface BufferRangeListener extends Listener {
    void onBufferRange(BufferRangeEvent e);
}
