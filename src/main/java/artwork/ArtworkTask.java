/*
 * Runs as an AsyncTask: doInBackground downloads and decodes the first URL, and onPostExecute
 * passes the result, which may be null, to the callback.
 */
package artwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an item's artwork off the main thread and hands the image to its callback on the main
 * thread; null when the address is missing or the image cannot be read.
 */
public class ArtworkTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Takes the fetched artwork.
     */
    public interface Callback {
        void setArtwork(Bitmap artwork);
    }

    private final Callback callback;

    public ArtworkTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; any others are ignored.
        if (urls[0] == null) {
            return null;
        }
        try (InputStream in = new URL(urls[0]).openStream()) {
            // decodeStream returns null for data it cannot decode, so a response that is not an
            // image also yields null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap artwork) {
        callback.setArtwork(artwork);
    }
}
