/*
 * An immutable wrapper of one untyped payload, exposed as a public final field for listeners.
 */
package state;

/**
 * A media state an EventSource hands its listeners; data is null when there is none.
 */
public final class MediaStateEvent {

    public final Object data;

    public MediaStateEvent(Object data) {
        this.data = data;
    }
}
