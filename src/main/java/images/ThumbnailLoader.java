/*
 * Looks up a bitmap by entry id; PlaylistImageLoader can return null.
 */
package images;

import android.graphics.Bitmap;

/**
 * Loads the thumbnail of a playlist entry.
 */
public interface ThumbnailLoader {
    Bitmap load(String id);
}
