/*
 * Callback contract delivering each ProgressEvent to implementers through onProgress.
 */
package app.playback.listeners;

import event.Listener;
import app.event.ProgressEvent;

public interface ProgressListener extends Listener {
    void onProgress(ProgressEvent e);
}
