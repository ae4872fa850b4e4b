/*
 * Maps MediaSessionCompat transport callbacks one-to-one onto Player calls and advertises the
 * matching capabilities. getAvailableActions builds the action mask for the session's playback
 * state. getCompactViewActions picks which notification buttons stay visible when the notification
 * is collapsed.
 */
package host;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import player.Player;

/**
 * The media session's callback for one player: the session's transport controls (play, pause,
 * stop, skip to next), from the notification's buttons or a headset, become the player's commands.
 */
public class PlayerHost extends MediaSessionCompat.Callback {

    private final Player player;

    public PlayerHost(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * The transport controls the session offers, as PlaybackStateCompat action flags.
     */
    public long getAvailableActions() {
        // Each flag is a distinct bit, so OR-ing them gives one mask listing these five actions.
        return PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
    }

    /**
     * Indexes of the notification's actions that its compact view shows: play or pause, and next.
     */
    public int[] getCompactViewActions() {
        // These are positions in the notification's action list, so play or pause must be added
        // first and next second.
        return new int[]{0, 1};
    }

    @Override
    public void onPlay() {
        player.play();
    }

    @Override
    public void onPause() {
        player.pause();
    }

    @Override
    public void onStop() {
        player.stop();
    }

    @Override
    public void onSkipToNext() {
        // The target is derived from the current index; for example, item 2 asks for 3. The player
        // decides what an index past the end does.
        player.setPlaylistIndex(player.getPlaylistIndex() + 1);
    }
}
