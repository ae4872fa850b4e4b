/*
 * Caches bitmaps by media id. The first load for an id starts a background fetch and returns null.
 * Later calls return the image once the task's callback has stored it.
 */
package images;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import artwork.ArtworkTask;

import player.model.PlaylistItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Loads the image of a playlist entry, found by media id among the playlist's items, off the main
 * thread; null until it is fetched.
 */
public final class PlaylistImageLoader implements ThumbnailLoader {

    private final LiveData<List<PlaylistItem>> items;
    /**
     * The images by media id; null while one is fetched.
     */
    private final Map<String, Bitmap> images = new HashMap<>();

    public PlaylistImageLoader(LiveData<List<PlaylistItem>> items) {
        this.items = items;
    }

    @Override
    public Bitmap load(String id) {
        for (PlaylistItem item : items.getValue()) {
            // containsKey makes the fetch start only once per id, even when several items share
            // it; the null entry marks the fetch as started.
            if (!images.containsKey(id) && Objects.equals(id, item.getMediaId())) {
                images.put(id, null);
                new ArtworkTask(image -> images.put(id, image)).execute(item.getImage());
            }
        }
        // Also null for an id that no item carries.
        return images.get(id);
    }
}
