/*
 * Holds the descriptive data shared by playable tracks and moves it from an Android Bundle into a
 * MediaMetadataCompat builder. populate reads title, artist, album, date and genre as Strings. It
 * reads the artwork through Utils.getUri, the duration through Utils.toMillis, and a rating of the
 * requested type through Utils.getRating. toMetadata writes these back under the standard metadata
 * keys. Subclasses override both methods and call the base versions first.
 */
package track;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;

import util.Utils;

public abstract class BaseTrack {
    public Uri artworkUri;
    public String title;
    public String album;
    public String artist;
    public String date;
    public String genre;
    public long duration;

    public RatingCompat rating;

    public void populate(Context context, Bundle data, int ratingType) {
        this.artworkUri = Utils.getUri(context, data, "artwork");
        this.title = data.getString("title");
        this.artist = data.getString("artist");
        this.album = data.getString("album");
        this.date = data.getString("date");
        this.genre = data.getString("genre");

        // A missing duration reads as 0, which toMetadata then leaves out.
        this.duration = Utils.toMillis(data.getDouble("duration", 0));

        this.rating = Utils.getRating(data, "rating", ratingType);
    }

    public MediaMetadataCompat.Builder toMetadata() {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.TITLE", title);
        builder.putString("android.media.metadata.ARTIST", artist);
        builder.putString("android.media.metadata.ALBUM", album);
        builder.putString("android.media.metadata.DATE", date);
        builder.putString("android.media.metadata.GENRE", genre);
        // Only a positive duration is written, so 0 or a negative value leaves the DURATION key
        // unset. Artwork and rating are likewise skipped when null.
        if (duration > 0)
            builder.putLong("android.media.metadata.DURATION", duration);

        if (artworkUri != null) {
            builder.putString("android.media.metadata.ART_URI", artworkUri.toString());
        }

        if (rating != null)
            builder.putRating("android.media.metadata.RATING", rating);
        return builder;
    }
}
