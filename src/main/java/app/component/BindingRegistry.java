/*
 * Eagerly created process-wide singleton that holds a thread-safe set of bindings.
 */
package app.component;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The one process-wide set of bindings added outside the component container; SetKeyProvider
 * reads it again on each describe call.
 */
public final class BindingRegistry {
  private static final BindingRegistry INSTANCE = new BindingRegistry();
  /**
   * CopyOnWriteArraySet lets one thread add while another iterates: each iteration sees a
   * snapshot, and each add copies the whole array.
   */
  private final Set<Binding> bindings = new CopyOnWriteArraySet<>();

  public static BindingRegistry getInstance() {
    return INSTANCE;
  }

  /**
   * The live set: bindings added to it appear in later descriptions.
   */
  public Set<Binding> getBindings() {
    return bindings;
  }
}
