package app.parsers;

import app.json.PlaylistItemParser;

/**
 * The serializers PlayerScripts uses to write the setup config.
 */
public final class ScriptSettings {
    /**
     * Writes each playlist item of the setup.
     */
    public final PlaylistItemParser playlistParser = new PlaylistItemParser();
}
