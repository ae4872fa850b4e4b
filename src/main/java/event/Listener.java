package event;

import app.event.Event;

/**
 * The marker type that each listener interface extends.
 */
public interface Listener extends Event {
}
