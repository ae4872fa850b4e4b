/*
 * Builds Firebase components that each add one Binding to a shared set of Binding objects, either
 * from a fixed value or from a value computed from the Android Context.
 */
package app.component;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentFactory {

  public static Component<?> forKey(String key, String value) {
    return Component.intoSet(Binding.create(key, value), Binding.class);
  }

  /**
   * The Context is declared required, so the factory runs only once the container can supply it.
   */
  public static Component<?> forContext(String key, Converter<Context> converter) {
    return Component.intoSetBuilder(Binding.class)
        .add(Dependency.required(Context.class))
        .factory(c -> ComponentFactory.create(key, converter, c))
        .build();
  }

  private static Binding create(String key, Converter converter, ComponentContainer c) {
    return Binding.create(key, (String) converter.convert(c.get(Context.class)));
  }

  public interface Converter<T> {
    String convert(T from);
  }
}
