/*
 * Every value is LiveData, so the panel's view can observe the items, subtitle visibility and
 * title and redraw when they change.
 */
package ads;

import androidx.lifecycle.LiveData;

import player.model.PlaylistItem;

import java.util.List;

/**
 * What the playlist panel's view reads and calls.
 */
public interface PlaylistPanel {
    LiveData<List<PlaylistItem>> getPlaylistItems();

    LiveData<Boolean> getSubtitleVisibility();

    LiveData<String> getTitle();

    /**
     * Opens the panel.
     */
    void onOpen();
}
