/*
 * Callback for InternalEvent.SEEK_RANGE; it receives the new seekable range.
 */
package internal;

import event.Listener;

public interface SeekRangeListener extends Listener {
    void onSeekRange(SeekRangeEvent event);
}
