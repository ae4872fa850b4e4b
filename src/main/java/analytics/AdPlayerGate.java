package analytics;

/**
 * Handed to the analytics reporter; nothing calls a member.
 */
public final class AdPlayerGate {
}
