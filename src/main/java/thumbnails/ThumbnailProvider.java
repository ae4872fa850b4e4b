package thumbnails;

import android.graphics.Bitmap;

/**
 * Seek preview images.
 */
public interface ThumbnailProvider {
    /**
     * The preview image for the given time, in seconds.
     */
    Bitmap getThumbnail(double time);
}
