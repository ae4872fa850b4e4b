package playlistui;

/**
 * State of the playlist panel.
 */
public final class PlaylistPanelModel {

    /**
     * Whether the panel is open.
     */
    public boolean open;
}
