package playlistui;

import app.events2.PlaylistEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.TimeEventDispatcher;
import app.player.LifecycleHook;

import pluginhost.ItemFactory;

import storage.PreferenceStore;

/**
 * Drives the playlist panel.
 */
public final class PlaylistPanelController {

    public PlaylistPanelController(LifecycleHook lifecycleHook, PlaylistEventDispatcher playlistEvents, TimeEventDispatcher seekEvents, SetupEventDispatcher setupEvents, PlaylistPanelModel model, ItemFactory itemFactory, PreferenceStore preferenceStore) {
    }
}
