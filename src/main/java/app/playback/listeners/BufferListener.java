/*
 * Callback contract delivering each BufferEvent to implementers through onBuffer.
 */
package app.playback.listeners;

import app.event.BufferEvent;
import event.Listener;

public interface BufferListener extends Listener {
    void onBuffer(BufferEvent event);
}
