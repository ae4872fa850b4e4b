/*
 * Takes the plugin host when built and stores nothing from it.
 */
package ima;

import pluginhost.PluginHost;

/**
 * Handed to the IMA ad loader; nothing calls a member.
 */
public final class AdCueSource {

    public AdCueSource(PluginHost pluginHost) {
    }
}
