/*
 * Wraps one LiveData reference fixed at construction; observers follow the state through that
 * LiveData, not through this object.
 */
package state;

import androidx.lifecycle.LiveData;

import player.MediaState;

/**
 * Holds the selected media state a menu shows.
 */
public final class MediaStateHolder {

    public final LiveData<MediaState> mediaState;

    public MediaStateHolder(LiveData<MediaState> mediaState) {
        this.mediaState = mediaState;
    }
}
