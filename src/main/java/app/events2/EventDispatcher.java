package app.events2;

import android.os.Handler;

import app.event.EventListener;
import app.event.PlayerEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import player.events.EventType;

/**
 * Keeps a set of listeners per event type and delivers posted events through the given handler.
 *
 * @param <T> the event type
 */
public abstract class EventDispatcher<T extends Enum<T> & EventType> implements EventBus<T> {
  /**
   * Keyed by enum ordinal; sets are created on first add or remove and never taken out.
   */
  private final Map<Integer, CopyOnWriteArraySet<EventListener>> listenersByType = new HashMap<>();
  private final Handler handler;

  public EventDispatcher(Handler handler) {
    this.handler = handler;
  }

  /**
   * Declaration of the dispatch method.
   * @param type the event enum type.
   * @param listeners the listeners for the current event enum type.
   * @param data the event object being posted.
   */
  abstract void dispatch(T type, Set<EventListener> listeners, PlayerEvent data);

  private void handlePosted(T type, Set<EventListener> listeners, PlayerEvent data) {
    dispatch(type, listeners, data);
  }

  /**
   * Rejects listeners not implementing the type's event class, e.g. "Foo must implement the
   * BarListener interface!"; dispatch casts rely on this.
   */
  private static void checkListener(EventType type, EventListener listener) {
    Class<?> listenerClass = type.getEventClass();
    if (!listenerClass.isInstance(listener)) {
      throw new RuntimeException(listener.getClass().getSimpleName() + " must implement the "
              + listenerClass.getSimpleName() + " interface!");
    }
  }

  /**
   * removeListener also calls this, so removing from an unseen type leaves an empty set behind.
   */
  private void ensureSet(int eventType) {
    if (listenersByType.get(eventType) == null) {
      listenersByType.put(eventType, new CopyOnWriteArraySet<>());
    }
  }

  @Override
  public final boolean addListener(T type, EventListener listener) {
    checkListener(type, listener);
    // Ensure that we have a set that will be able to store the listener
    int eventType = type.ordinal();
    ensureSet(eventType);
    // Add the listener
    CopyOnWriteArraySet<EventListener> set = listenersByType.get(eventType);
    Objects.requireNonNull(set);
    return set.add(listener);
  }

  @Override
  public final void post(T type, PlayerEvent data) {
    final Set<EventListener> all = listenersByType.get(type.ordinal());
    // With no listeners nothing goes to the handler, so an event posted before any listener
    // registers is lost.
    if (all == null || all.size() == 0) {
      return;
    }
    // The live set is captured, not copied: listeners added before the handler runs receive the
    // event, and removed ones do not.
    handler.post(() -> handlePosted(type, all, data));
  }

  @Override
  public final boolean removeListener(T type, EventListener listener) {
    checkListener(type, listener);
    // Ensure that a set exists for the event type
    int eventType = type.ordinal();
    ensureSet(eventType);
    // Remove the listener
    CopyOnWriteArraySet<EventListener> set = listenersByType.get(eventType);
    Objects.requireNonNull(set);
    return set.remove(listener);
  }
}
