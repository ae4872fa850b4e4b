package modules;

/**
 * Handed to the analytics reporter; nothing calls a member.
 */
public final class TimeProvider {
}
