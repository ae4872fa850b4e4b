package app.event;

/**
 * The marker type that the event enums name as their listener class.
 */
public interface Event extends EventListener {
}
