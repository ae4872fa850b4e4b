package flags;

/**
 * Feature switches an app hands to PlayerFactory.createPlayer.
 */
public final class FeatureFlags {
}
