/*
 * Immutable key and value pair. The constructor is private, so instances come only from create.
 */
package app.component;

/**
 * A key and the value it is bound to, as SetKeyProvider describes it: "key/value".
 */
public final class Binding {
  private final String key;
  private final String value;

  private Binding(String key, String value) {
    this.key = key;
    this.value = value;
  }

  /**
   * Each call makes a new instance. With no equals override, two bindings with the same key and
   * value count as distinct in BindingRegistry's set.
   */
  public static Binding create(String key, String value) {
    return new Binding(key, value);
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }
}
