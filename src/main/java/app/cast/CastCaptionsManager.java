/*
 * Package-private state for receiver captions. It keeps the cast player, the factory that converts
 * captions to receiver tracks and a listener, plus mutable selection fields that start empty:
 * trackIds is null and currentIndex is 0, which is Off, until other code assigns them.
 */
package app.cast;

import android.util.SparseLongArray;

import jsbridge.AdLoader;

/**
 * Caption state of the media on the receiver: the list position picked and, per position, the id
 * of its receiver track.
 */
final class CastCaptionsManager {
    final CastPlayer player;
    final MediaTrackFactory converter;
    /**
     * Told the captions list and the position selected in it.
     */
    final AdLoader listener;
    /**
     * Position in the captions list to receiver track id; position 0 (Off) has none.
     */
    SparseLongArray trackIds;
    /**
     * The selected position in the captions list; 0 is Off.
     */
    int currentIndex;

    CastCaptionsManager(CastPlayer player, MediaTrackFactory converter, AdLoader listener) {
        this.player = player;
        this.converter = converter;
        this.listener = listener;
    }
}
