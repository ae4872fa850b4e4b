/*
 * Callback contract delivering each TimelineEvent to implementers through onSeekStarted.
 */
package app.playback.listeners;

import event.Listener;
import app.event.TimelineEvent;

public interface SeekStartListener extends Listener {
    void onSeekStarted(TimelineEvent e);
}
