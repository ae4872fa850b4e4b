package pluginhost;

/**
 * Makes the entries the playlist panel shows.
 */
public final class ItemFactory {
}
