/*
 * Timed metadata holding the given list of ExoPlayer emsg EventMessage objects as passed in;
 * getOffset returns the constant -1.0 for every instance.
 */
package ads.model;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;

public class EmsgMetadata implements TimedMetadata {
    private final List<EventMessage> emsgEvents;

    public EmsgMetadata(List<EventMessage> emsgEvents) {
        this.emsgEvents = emsgEvents;
    }

    @Override
    public double getOffset() {
        return -1.0;
    }
}
