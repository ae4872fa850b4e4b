package app.bridge;

import app.events2.SeekEventDispatcher;
import app.webplayer.ScriptChannel;
import app.event.PlayerEvent;
import internal.InternalEvent;
import listener.OnPlaylistItemListener;

/**
 * Posts a playlist item transition event and selects the given item
 * in the web player through the script channel.
 */
public final class PlaylistItemListener implements OnPlaylistItemListener {

    private final SeekEventDispatcher dispatcher;
    private final ScriptChannel scriptChannel;

    public PlaylistItemListener(ScriptChannel scriptChannel, SeekEventDispatcher dispatcher) {
        this.scriptChannel = scriptChannel;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onPlaylistItem(int itemIndex) {
        // The transition is posted before the script runs, so subscribers hear of it before the
        // web player is asked to change items.
        dispatcher.post(InternalEvent.PLAYLIST_ITEM_TRANSITION, new PlayerEvent(null));

        // For itemIndex 3 this gives "playlistItem(3);" and then
        // "playerInstance.playlistItem(3);".
        String argument = String.format("playlistItem(%s);", itemIndex);
        String command = String.format("playerInstance.%s", argument);
        scriptChannel.evaluate(command, true, true);
    }
}
