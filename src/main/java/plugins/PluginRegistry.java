package plugins;

/**
 * Built by PlayerAssembler from the same arguments as the plugin list; WebPlayer only keeps it.
 */
public final class PluginRegistry {
}
