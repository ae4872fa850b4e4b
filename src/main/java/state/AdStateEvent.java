/*
 * An immutable wrapper of one untyped payload, exposed as a public final field.
 */
package state;

/**
 * An ad state an EventSource hands its listeners; data is null when there is none.
 */
public final class AdStateEvent {

    public final Object data;

    public AdStateEvent(Object data) {
        this.data = data;
    }
}
