/*
 * Provides a Describable that turns bindings into key/value text. The injected Binding set is
 * joined once, at construction, and registry bindings are appended on each describe call.
 */
package app.component;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class SetKeyProvider implements Describable {
  private final String key;
  private final BindingRegistry registry;

  SetKeyProvider(Set<Binding> bindings, BindingRegistry registry) {
    this.key = joinKeys(bindings);
    this.registry = registry;
  }

  public static Component<Describable> component() {
    return Component.builder(Describable.class)
        .add(Dependency.setOf(Binding.class))
        .factory(c -> SetKeyProvider.create(c))
        .build();
  }

  private static Describable create(ComponentContainer c) {
    return new SetKeyProvider(c.setOf(Binding.class), BindingRegistry.getInstance());
  }

  /**
   * Writes each pair as key/value, separated by single spaces with no trailing space; e.g. a/1 and
   * b/2 give "a/1 b/2", and an empty set gives an empty string.
   */
  private static String joinKeys(Set<Binding> bindings) {
    StringBuilder builder = new StringBuilder();
    Iterator<Binding> iterator = bindings.iterator();

    while (iterator.hasNext()) {
      Binding binding = iterator.next();
      builder.append(binding.getKey()).append('/').append(binding.getValue());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  @Override
  public String describe() {
    // Registry bindings are re-read on every call, unlike the fixed key.
    return registry.getBindings().isEmpty() ? key : key + " " + joinKeys(registry.getBindings());
  }
}
