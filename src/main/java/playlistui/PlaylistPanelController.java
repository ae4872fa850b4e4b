/*
 * Backs the playlist panel with LiveData for its items, title and subtitle visibility, and flips
 * the open flag on a shared PlaylistPanelModel. The constructor registers this object for playlist
 * events. onCaptions replaces the items with the event's list. selectPlaylistItem finds an item in
 * that list by media id and passes its index to itemListener.
 */
package playlistui;

import androidx.lifecycle.MutableLiveData;

import app.bridge.PlaylistItemListener;
import app.event.CaptionsEvent;
import app.events2.PlaylistEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.playback.listeners.CaptionsListener;
import app.player.LifecycleHook;

import player.events.PlaylistEvent;
import player.model.PlaylistItem;

import pluginhost.ItemFactory;

import storage.PreferenceStore;

import java.util.List;

/**
 * Drives the playlist panel: the items it lists, its title, and the panel's open state in the
 * model; a tapped item is played through the item listener.
 */
public final class PlaylistPanelController implements CaptionsListener {

    /**
     * The playlist, from the page's playlist event.
     */
    public final MutableLiveData<List<PlaylistItem>> items = new MutableLiveData<>();
    /**
     * Starts as the empty string rather than null, so observers get a string at once.
     */
    public final MutableLiveData<String> title = new MutableLiveData<>("");
    /**
     * Whether the items' descriptions are shown.
     */
    public final MutableLiveData<Boolean> subtitleVisible = new MutableLiveData<>(true);
    private final PlaylistPanelModel model;
    /**
     * Plays an item by index; set by the controls model.
     */
    public PlaylistItemListener itemListener;

    public PlaylistPanelController(LifecycleHook lifecycleHook, PlaylistEventDispatcher playlistEvents, TimeEventDispatcher seekEvents, SetupEventDispatcher setupEvents, PlaylistPanelModel model, ItemFactory itemFactory, PreferenceStore preferenceStore) {
        // Only the model is kept; the other constructor arguments are not used.
        this.model = model;
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
    }

    @Override
    public void onCaptions(CaptionsEvent event) {
        // LiveData.setValue must run on the main thread, and it notifies observers of the new
        // list.
        items.setValue(event.getCaptions());
    }

    public void openPlaylist() {
        // The flag lives on the shared model, so anything that reads model.open sees the change.
        model.open = true;
    }

    public void closePlaylist() {
        model.open = false;
    }

    /**
     * Plays the item with the given media id, if the playlist holds it.
     */
    public void selectPlaylistItem(String mediaId) {
        List<PlaylistItem> list = items.getValue();
        for (int i = 0; list != null && i < list.size(); i++) {
            // The index is the item's position in items; for example, the third entry gives 2. A
            // null mediaId matches nothing, and itemListener must be set before a match is found.
            if (mediaId != null && mediaId.equals(list.get(i).getMediaId())) {
                itemListener.onPlaylistItem(i);
                return;
            }
        }
    }
}
