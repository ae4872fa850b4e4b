package core;

/**
 * Built once by PlayerFactory and handed to the player's parts; none of them calls a member.
 */
public final class PlayerEventsWrapper {
}
