package playlistui;

/**
 * State of the playlist panel.
 */
public final class PlaylistPanelModel {
}
