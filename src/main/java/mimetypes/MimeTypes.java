/*
 * Maps a Uri to a content type by checking how its lowercased path ends, with video/mp4 as the
 * fallback.
 */
package mimetypes;

import android.net.Uri;

/**
 * Content types the cast receiver is told for a media file, chosen by the file's extension.
 */
public final class MimeTypes {

    /**
     * For example ".m3u8" gives "application/x-mpegURL", ".mpd" gives "application/dash+xml";
     * any other file is taken as "video/mp4".
     */
    public static String fromUri(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".m3u8")) {
            return "application/x-mpegURL";
        }
        if (path.endsWith(".mpd")) {
            return "application/dash+xml";
        }
        return "video/mp4";
    }
}
