/*
 * Reads the key asset line by line and keeps the first line, trimmed, as the key.
 */
package app.license;

import android.content.Context;

import app.util.AssetReader;

import java.util.List;

/**
 * Reads the licence key the host app ships in its assets.
 */
public final class AssetKeyStore {
    /**
     * Asset holding the licence key on its first line.
     */
    private static final String KEY_ASSET = "jwplayer/license_key";

    /**
     * The key, or null when the app ships none or it cannot be read.
     */
    public String getKey(Context context)
    {
        try {
            List<String> lines = AssetReader.readLines(context, KEY_ASSET);
            // A first line of "  abc " gives "abc"; a blank first line gives an empty string, not
            // null.
            return lines.isEmpty() ? null : lines.get(0).trim();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
