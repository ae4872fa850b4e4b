package modules;

/**
 * Built by PlayerFactory for WebPlayer, which only keeps it.
 */
public final class ErrorReporter {
}
