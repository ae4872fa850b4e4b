/*
 * Contract for metadata exposing an offset as a double.
 */
package ads.model;

public interface TimedMetadata {
    double getOffset();
}
