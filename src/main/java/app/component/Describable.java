/*
 * Single-method interface whose describe returns the implementer's line of text.
 */
package app.component;

/**
 * Something that describes itself in one line of text.
 */
public interface Describable {
  String describe();
}
