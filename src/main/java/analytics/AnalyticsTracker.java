package analytics;

/**
 * The control bar's analytics tracker; the control bar only holds it.
 */
public interface AnalyticsTracker {
}
