/*
 * Abstract root for ad settings; a subclass must pass one constructor argument.
 */
package adconfig;

/**
 * Base of the ad settings an app hands to the player. Only its constructor is called; its one
 * argument is not read.
 */
public abstract class AdvertisingConfig {

    protected AdvertisingConfig(Object builder) {
    }
}
