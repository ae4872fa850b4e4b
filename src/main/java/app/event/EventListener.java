package app.event;

/**
 * The marker type that every event listener has; dispatchers keep listeners under it.
 */
public interface EventListener {
}
