/*
 * A plain fan-out point. Callers change the public listener list directly, and each Listener
 * receives cue lists, media states, ad states and state changes.
 */
package hub;

import app.event.StateChangeEvent;
import app.model.Cue;

import state.AdStateEvent;
import state.MediaStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands cue lists and media and ad states to its listeners.
 */
public final class EventSource {

    public final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onCuesChanged(List<Cue> cues);

        void onMediaState(MediaStateEvent event);

        void onAdState(AdStateEvent event);

        void onStateEvent(StateChangeEvent event);
    }
}
