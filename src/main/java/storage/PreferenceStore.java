/*
 * Constructed from an Android Context; it holds no fields of its own.
 */
package storage;

import android.content.Context;

/**
 * Stored preferences of the playlist panel.
 */
public final class PreferenceStore {

    public PreferenceStore(Context context) {
    }
}
