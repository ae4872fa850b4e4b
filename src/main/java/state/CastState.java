/*
 * A plain enum of four connection states, with no fields or behaviour.
 */
package state;

/**
 * The connection state of the cast session.
 */
public enum CastState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    ERROR
}
