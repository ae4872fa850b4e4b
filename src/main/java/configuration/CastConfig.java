/*
 * Immutable holder of a single cast flag, set once through the constructor.
 */
package configuration;

/**
 * Cast settings taken from the player config.
 */
public final class CastConfig {
    /**
     * Whether media loaded on the receiver starts playing by itself.
     */
    public final boolean autostart;

    public CastConfig(boolean autostart) {
        this.autostart = autostart;
    }
}
