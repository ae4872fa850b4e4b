/*
 * A single-method callback interface that receives the index of the chosen playlist item.
 */
package listener;

/**
 * Selects a playlist item by its index.
 */
public interface OnPlaylistItemListener {
    void onPlaylistItem(int itemIndex);
}
