package app.events2;

import app.event.EventListener;
import app.event.PlayerEvent;

import player.events.EventType;

/**
 * An interface for types whose instances send events to subscribers, keyed by event type.
 */
public interface EventBus<T extends Enum<T> & EventType> {

  /**
   * Add a listener for a type of event.
   * The listener must implement the listener interface of the event type.
   *
   * @param type the event type
   * @param listener the event listener to add to the listeners of the type.
   * @return true if the listener was added, false otherwise
   */
  boolean addListener(T type, EventListener listener);

  /**
   * Post an event of the given type to the listeners of that type.
   *
   * @param type the event type
   * @param event the PlayerEvent object
   */
  void post(T type, PlayerEvent event);

  /**
   * Remove an event listener for a type of event.
   * The listener must implement the listener interface of the event type.
   *
   * @param type the event type
   * @param listener the listener to remove
   * @return true if the listener was removed, false otherwise
   */
  boolean removeListener(T type, EventListener listener);
}
