package core;

/**
 * Built by PlayerFactory just before the core; nothing calls a member.
 */
public final class ViewEvents {
}
