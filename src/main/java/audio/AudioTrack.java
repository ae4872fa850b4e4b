/*
 * Holds no data of its own; a track is identified only by its index in the list.
 */
package audio;

/**
 * One audio track of the current item, in the order the web player lists them; the player
 * selects a track by its position in that list.
 */
public final class AudioTrack {

    public AudioTrack() {
    }
}
