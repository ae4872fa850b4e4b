/*
 * Describes what is now playing: AdClient metadata plus a title, artist and album. The constructor
 * takes title before artist and album, and only the metadata has a getter.
 */
package app.event;

import ads.AdClient;
import player.Player;

public class NowPlayingEvent extends PlayerEvent {
    private final String title;
    private final String album;
    private final String artist;
    private final AdClient metadata;

    public NowPlayingEvent(Player session, AdClient metadata, String title, String artist, String album) {
        super(session);

        this.metadata = metadata;
        this.artist = artist;
        this.album = album;
        this.title = title;
    }

    public AdClient getMetadata() {
        return metadata;
    }
}
