package plugins;

/**
 * A plugin the plugin host runs in the page.
 */
public interface Plugin {
}
